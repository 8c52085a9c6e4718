package ru.alrotia.cspNavigationMenu.decor.round;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline with rounded corners on the sides the mode names. With clipToOutline the view and its
 * background are clipped to it.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    private final float radius;
    private final RoundMode mode;

    public RoundOutlineProvider(float radius, RoundMode mode) {
        this.radius = radius;
        this.mode = mode;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // An outline has one radius for all corners, so the corners that must stay square are
        // pushed outside the view, where the clip does not reach.
        int extra = (int) Math.ceil(radius);
        switch (mode) {
            case ALL:
                outline.setRoundRect(0, 0, width, height, radius);
                break;
            case TOP:
                outline.setRoundRect(0, 0, width, height + extra, radius);
                break;
            case BOTTOM:
                outline.setRoundRect(0, -extra, width, height, radius);
                break;
            default:
                outline.setRect(0, 0, width, height);
        }
    }
}
