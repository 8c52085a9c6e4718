/*
 * Declares the four values TOP, BOTTOM, ALL and NONE.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common;

public enum RoundMode {TOP, BOTTOM, ALL, NONE}
