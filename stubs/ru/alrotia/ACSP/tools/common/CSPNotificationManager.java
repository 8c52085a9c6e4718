// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): notification channels.
package ru.alrotia.ACSP.tools.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class CSPNotificationManager {
    private CSPNotificationManager() {
    }

    public static void createNotificationChannel(NotificationManager manager, String id, CharSequence name, int importance) {
        manager.createNotificationChannel(new NotificationChannel(id, name, importance));
    }
}
