/*
 * Inflates and binds section title rows in the menu list. These rows take no clicks and register
 * no listener. A missing or empty title hides the text view, which leaves the row with no visible
 * text.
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

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemTitle;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.databinding.TitleItemBinding;

/**
 * The adapter registers this delegate whether or not a listener is given, so title rows can always
 * be shown.
 */
public class OptionItemTitleDelegate extends AbsListItemAdapterDelegate<OptionItemTitle, MenuOptionItem, OptionItemTitleDelegate.ViewHolder> {

    @Override
    protected boolean isForViewType(@NonNull MenuOptionItem item,
                                    @NonNull List<MenuOptionItem> items,
                                    int position) {
        // Claims only section title items; other item types go to the other delegates.
        return item instanceof OptionItemTitle;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Not attached here; the list attaches the row when it lays it out.
        TitleItemBinding binding = TitleItemBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull OptionItemTitle item,
                                    @NonNull ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        // No click listener is set, so title rows do nothing when tapped.
        holder.bind(item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final TitleItemBinding binding;

        public ViewHolder(@NonNull TitleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(OptionItemTitle item) {
            String title = item.getTitle();
            // A null or empty title hides the text view instead of showing a blank line.
            if (title != null && !title.isEmpty()) {
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(title);
            } else {
                // Resetting visibility matters because the holder may earlier have shown an item
                // with a title.
                binding.tvTitle.setVisibility(View.GONE);
            }
        }
    }
}
