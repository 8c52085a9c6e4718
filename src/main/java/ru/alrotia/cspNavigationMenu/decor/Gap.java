package ru.alrotia.cspNavigationMenu.decor;

/**
 * Look of a divider line: colour, thickness, the space left free at its start and end, and the
 * orientation of the list (RecyclerView.VERTICAL or HORIZONTAL).
 */
public class Gap {
    final int color;
    final int height;
    final int paddingStart;
    final int paddingEnd;
    final int orientation;

    public Gap(int color, int height, int paddingStart, int paddingEnd, int orientation) {
        this.color = color;
        this.height = height;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.orientation = orientation;
    }
}
