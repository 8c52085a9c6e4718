/*
 * A menu row with no icon: a MenuOptions action and a title fixed at construction, and a subtitle
 * that setSubTitle may replace later.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;

public class OptionItemWithoutIcon implements MenuOptionItem {
    private final MenuOptions option;
    private final String title;
    /**
     * This field is not final because setSubTitle replaces it; a changed subtitle makes
     * equalsContents report different contents.
     */
    private String subTitle;

    public OptionItemWithoutIcon(MenuOptions option, String title, String subTitle) {
        this.option = option;
        this.title = title;
        this.subTitle = subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    @Override
    public boolean equalsContents(MenuOptionItem item) {
        // The cast has no type check, so only an OptionItemWithoutIcon may be passed; subTitle
        // must be non-null here, because equals is called on it.
        OptionItemWithoutIcon menuOptionItem = (OptionItemWithoutIcon) item;
        return title.equals(menuOptionItem.title)
                && option == menuOptionItem.getOption()
                && subTitle.equals(menuOptionItem.subTitle);
    }
}
