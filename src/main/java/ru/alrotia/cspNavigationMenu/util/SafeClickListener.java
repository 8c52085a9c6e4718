/*
 * Wraps a click listener and drops clicks that arrive within the minimum interval of the last
 * accepted one, 1000 ms by default.
 */
package ru.alrotia.cspNavigationMenu.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Класс, исключающий двойной клик на кнопку
 */
public class SafeClickListener implements View.OnClickListener {

    private final int minimalIntervalInMs;
    private long lastTimeClicked = 0;
    private final View.OnClickListener clickListener;

    public SafeClickListener(int minimalIntervalInMs, View.OnClickListener clickListener) {
        this.minimalIntervalInMs = minimalIntervalInMs;
        this.clickListener = clickListener;
    }

    public SafeClickListener(View.OnClickListener clickListener) {
        this(1000, clickListener);
    }

    @Override
    public void onClick(View v) {
        // Dropped clicks do not move the timestamp. With 1000 ms, a click accepted at 5000 blocks
        // one at 5600, and one at 6000 passes.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < minimalIntervalInMs) {
            return;
        }
        lastTimeClicked = SystemClock.elapsedRealtime();
        clickListener.onClick(v);
    }
}
