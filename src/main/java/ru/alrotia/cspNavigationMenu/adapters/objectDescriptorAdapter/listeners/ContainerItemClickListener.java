package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners;

import ru.alrotia.ACSP.tools.store.items.InnerItem;

/**
 * Receives a tap on the menu button of a container row.
 */
public interface ContainerItemClickListener {
    void onMenuClick(InnerItem item, int position);
}
