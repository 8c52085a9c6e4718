/*
 * Holds the data for a menu row with an icon on its left: a MenuOptions action, a title, a
 * subtitle and a drawable resource id, all fixed at construction, plus a clickable flag that
 * starts true and that only setClickable changes.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;

public class OptionItemLeftIcon implements MenuOptionItem {
    private boolean clickable = true;
    private final MenuOptions option;
    private final String title;
    private final String subTitle;
    private final int iconRes;


    public OptionItemLeftIcon(MenuOptions option, String title, String subTitle, int iconRes) {
        this.option = option;
        this.title = title;
        this.subTitle = subTitle;
        this.iconRes = iconRes;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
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

    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean equalsContents(MenuOptionItem item) {
        // The argument must be an OptionItemLeftIcon, or the cast throws ClassCastException. The
        // option is matched by identity and title and subTitle by equals, so both must be
        // non-null; iconRes and clickable are not compared.
        OptionItemLeftIcon menuOptionItem = (OptionItemLeftIcon) item;
        return option == menuOptionItem.getOption()
                && title.equals(menuOptionItem.title)
                && subTitle.equals(menuOptionItem.subTitle);
    }
}
