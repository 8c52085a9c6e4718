package ru.alrotia.cspNavigationMenu.util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Shows and hides the floating action buttons of the list screens, with the button's own
 * animation.
 */
public class FabsUtils {

    public static void showFabs(FloatingActionButton fab, boolean show) {
        if (show) {
            fab.show();
        } else {
            fab.hide();
        }
    }
}
