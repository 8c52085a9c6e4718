/*
 * Exposes one constant integer resource id in the raw resource group.
 */
package ru.alrotia.base;

public abstract class R$raw {
    public static final int parameters = 2131886087;
}
