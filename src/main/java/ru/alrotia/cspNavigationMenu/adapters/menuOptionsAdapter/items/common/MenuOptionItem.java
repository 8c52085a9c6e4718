/*
 * The common contract for menu rows: their action, their title and a comparison of their contents.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common;

public interface MenuOptionItem {
    boolean equalsContents(MenuOptionItem item);
    MenuOptions getOption();
    String getTitle();
}
