/*
 * A header row of a menu that carries only text and reports MenuOptions.NONE as its option, so it
 * maps to no action value.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;

public class OptionItemTitle implements MenuOptionItem {
    private final String title;

    public OptionItemTitle(String title) {
        this.title = title;
    }

    @Override
    public MenuOptions getOption() {
        return MenuOptions.NONE;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean equalsContents(MenuOptionItem item) {
        // The argument must be an OptionItemTitle or the cast fails; two rows match when their
        // titles are equal.
        OptionItemTitle menuOptionItem = (OptionItemTitle) item;
        return title.equals(menuOptionItem.title);
    }
}
