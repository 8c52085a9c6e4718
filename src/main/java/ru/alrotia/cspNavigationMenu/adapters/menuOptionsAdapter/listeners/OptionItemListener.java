/*
 * A callback that is handed the clicked MenuOptionItem; its getOption tells which action to run.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.listeners;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;

public interface OptionItemListener {
    void onClick(MenuOptionItem menuOptionItem);
}
