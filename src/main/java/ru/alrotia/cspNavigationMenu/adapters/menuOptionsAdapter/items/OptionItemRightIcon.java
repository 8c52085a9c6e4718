/*
 * Holds a menu row with an icon on its right: a MenuOptions action, a title, a subtitle and a
 * drawable resource id, all fixed at construction.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;

public class OptionItemRightIcon implements MenuOptionItem {
    private final MenuOptions option;
    private final String title;
    private final String subTitle;
    private final int iconRes;

    public OptionItemRightIcon(MenuOptions option, String title, String subTitle, int iconRes) {
        this.option = option;
        this.title = title;
        this.subTitle = subTitle;
        this.iconRes = iconRes;
    }

    @Override
    public MenuOptions getOption() {
        return option;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public boolean equalsContents(MenuOptionItem item) {
        // Only an OptionItemRightIcon may be passed, since the cast throws ClassCastException
        // otherwise. The option is matched by identity and title and subTitle by equals, so both
        // must be non-null; iconRes is left out.
        OptionItemRightIcon menuOptionItem = (OptionItemRightIcon) item;
        return option == menuOptionItem.getOption()
                && title.equals(menuOptionItem.title)
                && subTitle.equals(menuOptionItem.subTitle);
    }
}
