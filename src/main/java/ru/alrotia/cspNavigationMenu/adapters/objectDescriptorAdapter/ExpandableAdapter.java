/*
 * Feeds a RecyclerView from ListItem values through AdapterDelegates, with one delegate for each
 * item kind whose listener was given. setItems keeps the caller's list as sourceList. In grouped
 * mode it hands the differ a flattened copy in which each expanded group is followed by its inner
 * items, and the differ compares old and new rows with DisplayableItemsDiffUtilCallback. getFilter
 * searches sourceList for inner items by name and submits the matches straight to the differ,
 * while an empty query rebuilds the full list.
 */
package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter;

import android.widget.Filter;
import android.widget.Filterable;

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.alrotia.ACSP.tools.store.items.ExpandableItem;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.SingleItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.common.DisplayableItemsDiffUtilCallback;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates.ContainerItemDelegate;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates.ExpandableItemDelegate;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates.InnerItemDelegate;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates.SingleItemDelegate;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.ContainerItemClickListener;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.ExpandableItemClickListener;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.InnerItemClickListener;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.SingleItemClickListener;

public class ExpandableAdapter extends AsyncListDifferDelegationAdapter<ListItem> implements Filterable {
    /**
     * Holds the list exactly as passed to setItems, never flattened; the filter reads it. Before
     * any call to setItems it is empty, so a search finds nothing.
     */
    private List<ListItem> sourceList = new ArrayList<>();
    private final Filter filter = new ItemFilter();
    private final boolean isExpandableList;
    /**
     * SwipeToDeleteCallback compares view types against this value, so it must match the type the
     * delegates manager gives InnerItemDelegate, which depends on which delegates the constructor
     * added and in what order.
     */
    public static int VIEW_TYPE_INNER_ITEM = 1;

    public ExpandableAdapter(boolean isExpandableList,
                             ExpandableItemClickListener expandableItemClickListener,
                             InnerItemClickListener innerItemClickListener,
                             SingleItemClickListener singleItemClickListener,
                             ContainerItemClickListener containerItemClickListener) {
        super(new DisplayableItemsDiffUtilCallback());

        this.isExpandableList = isExpandableList;

        // A delegate is added only for a listener that is not null, so the list must hold no item
        // kind whose listener was null, or the delegates manager finds nothing to bind that item
        // with.
        if (expandableItemClickListener != null) {
            this.delegatesManager.addDelegate(new ExpandableItemDelegate(expandableItemClickListener));
        }
        if (innerItemClickListener != null) {
            this.delegatesManager.addDelegate(new InnerItemDelegate(innerItemClickListener));
        }
        if (singleItemClickListener != null) {
            this.delegatesManager.addDelegate(new SingleItemDelegate(singleItemClickListener));
        }
        if (containerItemClickListener != null) {
            this.delegatesManager.addDelegate(new ContainerItemDelegate(containerItemClickListener));
        }
    }

    public List<ListItem> getSourceList() {
        return sourceList;
    }

    @Override
    public void setItems(List<ListItem> items) {
        sourceList = items;
        super.setItems(isExpandableList ? getExpandList(items) : items);
    }

    public boolean isExpandableList() {
        return isExpandableList;
    }

    // Flattens the list, inserting the certificates of every expanded group right after it
    private List<ListItem> getExpandList(List<ListItem> list) {
        List<ListItem> expandList = new ArrayList<>();

        // position tracks the index the current item takes in the flat list. For [A expanded with
        // 2 inner items, B collapsed, C]: A gets 0, its items fill 1 and 2, position becomes 3 for
        // B, and C sits at 4.
        int position = 0;
        for (ListItem listItem : list) {
            expandList.add(listItem);
            if (listItem instanceof ExpandableItem) {
                ExpandableItem expandableItem = (ExpandableItem) listItem;
                // This writes into the caller's items, so each flattening renumbers the groups.
                expandableItem.setPosition(position);
                if (!expandableItem.isCollapsed()) {
                    List<InnerItem> certificates = expandableItem.getCertificates();
                    expandList.addAll(certificates);
                    position += certificates.size();
                }
            }
            position++;
        }

        return expandList;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ListItem>filteredList = new ArrayList<>();

            // An empty or null query restores the full list, flattened the same way as setItems,
            // in publishResults on the main thread.
            if (constraint == null || constraint.length() == 0) {
                return new FilterResults();
            } else {
                // The pattern is lowercased and then trimmed, so a query of spaces alone becomes
                // empty, and contains then matches every inner item.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (ListItem item: sourceList) {
                    // Groups are searched by the subject common names of their inner items,
                    // whether the group is collapsed or not, and only the matching inner items are
                    // kept. The group row itself and any SingleItem are dropped, so the result is
                    // a flat list of inner items.
                    if (item instanceof ExpandableItem) {
                        List<InnerItem> innerCertificates = ((ExpandableItem) item).getCertificates();
                        for (InnerItem innerItem: innerCertificates) {
                            String subjectCommonName = innerItem.getObjectDescriptor().getCertificateFields().getSubjectCommonName().toLowerCase();
                            if (subjectCommonName.contains(filterPattern)) {
                                filteredList.add(innerItem);
                            }
                        }
                    } else if (item instanceof InnerItem){
                        String objectAlias = ((InnerItem) item).getObjectDescriptor().getObjectAlias().toLowerCase();
                        if (objectAlias.contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A new ArrayList is built because AsyncListDiffer ignores a list that is the same
            // instance it already shows, which sourceList can be in flat mode.
            if (constraint == null || constraint.length() == 0) {
                List<ListItem> fullList = new ArrayList<>();
                fullList.addAll(isExpandableList ? getExpandList(sourceList) : sourceList);
                differ.submitList(fullList);
                return;
            }
            differ.submitList((List<ListItem>) results.values);
        }
    }
}
