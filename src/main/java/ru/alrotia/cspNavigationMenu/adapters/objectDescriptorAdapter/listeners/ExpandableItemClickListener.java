package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners;

import ru.alrotia.ACSP.tools.store.items.ExpandableItem;

/**
 * Receives a tap on a group header.
 */
public interface ExpandableItemClickListener {
    void onClick(ExpandableItem item);
}
