/*
 * Inflates and binds rows for menu options with an icon on the right, a title and an optional
 * subtitle, and sends clicks on a row to the shared listener. Unlike the left icon rows, these
 * have no clickable flag, so the subtitle keeps its layout color and every row forwards its
 * clicks.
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

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemRightIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.listeners.OptionItemListener;
import ru.alrotia.cspNavigationMenu.databinding.ItemRightIconBinding;

public class OptionItemRightIconDelegate extends AbsListItemAdapterDelegate<OptionItemRightIcon, MenuOptionItem, OptionItemRightIconDelegate.ViewHolder> {

    /**
     * Supplied by the adapter, which builds this delegate only when it has a non-null listener.
     */
    private final OptionItemListener listener;

    public OptionItemRightIconDelegate(OptionItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull MenuOptionItem item,
                                    @NonNull List<MenuOptionItem> items,
                                    int position) {
        // Only items of the right icon type are claimed, so this delegate never overlaps the other
        // three.
        return item instanceof OptionItemRightIcon;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemRightIconBinding binding = ItemRightIconBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull OptionItemRightIcon item,
                                    @NonNull ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        // Reassigned on every bind so a recycled holder reports the item it now shows, not the one
        // it showed before.
        holder.binding.itemLayout.setOnClickListener(v -> listener.onClick(item));
        holder.bind(item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemRightIconBinding binding;

        public ViewHolder(@NonNull ItemRightIconBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Title and icon are always set; the icon resource id must point to a drawable.
         */
        private void bind(OptionItemRightIcon item) {
            binding.tvTitle.setText(item.getTitle());
            binding.ivIcon.setImageResource(item.getIconRes());

            String subTitle = item.getSubTitle();
            // Only a non-null, non-empty subtitle is shown.
            if (subTitle != null && !subTitle.isEmpty()) {
                binding.tvSubTitle.setVisibility(View.VISIBLE);
                binding.tvSubTitle.setText(subTitle);
            } else {
                // Both branches set visibility because a recycled holder may carry the state of a
                // previous item.
                binding.tvSubTitle.setVisibility(View.GONE);
            }
        }
    }
}
