package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners;

import androidx.annotation.NonNull;

import ru.alrotia.ACSP.tools.store.items.InnerItem;

/**
 * Receives taps on a row inside a group: on the row itself and on its menu button.
 */
public interface InnerItemClickListener {
    void onClick(@NonNull InnerItem item, int position);

    void onMenuClick(@NonNull InnerItem item, int position);
}
