package ru.alrotia.cspNavigationMenu.decor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import ru.alrotia.cspNavigationMenu.decor.decorator.Decorator;

/**
 * A group is a run of neighbouring rows: rows of the same view type, or, when a set of view types
 * is given, rows whose view types are all in that set.
 */
abstract class GroupDecorator implements Decorator {

    private final Set<Integer> viewTypes;

    GroupDecorator(Set<Integer> viewTypes) {
        this.viewTypes = viewTypes;
    }

    /**
     * @return true when the row at position exists and belongs to the group of a row of viewType.
     */
    boolean isInGroup(RecyclerView.Adapter<?> adapter, int position, int viewType) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        return viewTypes != null ? viewTypes.contains(type) : type == viewType;
    }
}
