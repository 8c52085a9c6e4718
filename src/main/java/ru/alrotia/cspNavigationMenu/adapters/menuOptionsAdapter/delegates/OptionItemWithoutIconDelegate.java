/*
 * Inflates and binds text-only menu option rows with a title and an optional subtitle. These rows
 * get no click listener, so they can be built and shown even when the adapter has no listener.
 * Subtitle visibility is set in both branches so reused holders never keep an earlier item's
 * subtitle.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.delegates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;

import java.util.List;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemWithoutIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.databinding.ItemWithoutIconBinding;

public class OptionItemWithoutIconDelegate extends AbsListItemAdapterDelegate<OptionItemWithoutIcon, MenuOptionItem, OptionItemWithoutIconDelegate.ViewHolder> {

    @Override
    protected boolean isForViewType(@NonNull MenuOptionItem item,
                                    @NonNull List<MenuOptionItem> items,
                                    int position) {
        // Claims only items of the text-only type; each item type has its own delegate.
        return item instanceof OptionItemWithoutIcon;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemWithoutIconBinding binding = ItemWithoutIconBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull OptionItemWithoutIcon item,
                                    @NonNull ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        // Only binds text; no click handling is attached to these rows.
        holder.bind(item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemWithoutIconBinding binding;

        public ViewHolder(@NonNull ItemWithoutIconBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(OptionItemWithoutIcon item) {
            // The title is always set, with no check for empty text.
            binding.tvTitle.setText(item.getTitle());

            String subTitle = item.getSubTitle();
            // The subtitle is shown only when it is non-null and non-empty.
            if (subTitle != null && !subTitle.isEmpty()) {
                binding.tvSubTitle.setVisibility(View.VISIBLE);
                binding.tvSubTitle.setText(subTitle);
            } else {
                // Gone rather than invisible, so the row closes up the space the subtitle would
                // take.
                binding.tvSubTitle.setVisibility(View.GONE);
            }
        }
    }
}
