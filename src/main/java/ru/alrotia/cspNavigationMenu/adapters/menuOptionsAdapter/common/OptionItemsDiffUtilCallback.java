/*
 * Tells the list differ how to match old and new menu items: the title is the identity, and the
 * item's own content comparison decides whether a row needs rebinding.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;

public class OptionItemsDiffUtilCallback extends DiffUtil.ItemCallback<MenuOptionItem> {

    @Override
    public boolean areItemsTheSame(@NonNull MenuOptionItem oldItem, @NonNull MenuOptionItem newItem) {
        // Two items with equal titles count as the same row, so the differ updates it in place
        // rather than removing and inserting it.
        return oldItem.getTitle().equals(newItem.getTitle());
    }

    @Override
    public boolean areContentsTheSame(@NonNull MenuOptionItem oldItem, @NonNull MenuOptionItem newItem) {
        // Runs only for pairs already matched by title; false makes the matched row bind again.
        return oldItem.equalsContents(newItem);
    }
}
