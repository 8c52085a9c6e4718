/*
 * Four constants, TOP, BOTTOM, ALL and NONE, selecting a rounding mode.
 */
package ru.alrotia.cspNavigationMenu.decor.round;

public enum RoundMode {
    TOP,
    BOTTOM,
    ALL,
    NONE;
}
