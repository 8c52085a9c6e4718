/*
 * Declares an empty abstract class; it has no members and no behaviour.
 */
package ru.alrotia.NGateR2;

public abstract class NGateWidgetBase$$ExternalSyntheticApiModelOutline0 {
}
