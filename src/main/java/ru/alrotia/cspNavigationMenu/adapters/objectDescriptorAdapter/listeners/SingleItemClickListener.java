package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners;

import ru.alrotia.ACSP.tools.store.items.SingleItem;

/**
 * Receives a tap on a row of an ungrouped list.
 */
public interface SingleItemClickListener {
    void onClick(SingleItem item, int position);
}
