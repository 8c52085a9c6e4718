/*
 * Tells the differ how to match rows between two lists: groups by title resource id, SingleItem
 * rows by object alias, and every other pair by reference identity. Contents are compared through
 * each item's equalsContents, and the payload for a changed row is the new item itself.
 */
package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import ru.alrotia.ACSP.tools.store.items.ExpandableItem;
import ru.alrotia.ACSP.tools.store.items.SingleItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;

public class DisplayableItemsDiffUtilCallback extends DiffUtil.ItemCallback<ListItem> {
    @Override
    public boolean areItemsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
        if (oldItem instanceof ExpandableItem && newItem instanceof ExpandableItem) {
            return ((ExpandableItem) oldItem).getTitleRes()
                    == ((ExpandableItem) newItem).getTitleRes();
        } else if (oldItem instanceof SingleItem && newItem instanceof SingleItem) {
            return ((SingleItem) oldItem).getObjectDescriptor().getObjectAlias().equals(((SingleItem) newItem).getObjectDescriptor().getObjectAlias());
        } else return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
        return oldItem.equalsContents(newItem);
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull ListItem oldItem, @NonNull ListItem newItem) {
        return newItem;
    }
}
