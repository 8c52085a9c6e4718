/*
 * Inflates and binds rows for menu options with an icon on the left, a title and an optional
 * subtitle, and passes clicks on a row to the shared listener. Whether the item is clickable
 * controls both the subtitle color and whether the row reacts to touches. Binding sets every view
 * state in both branches because holders are reused for different items.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.delegates;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;

import java.util.List;

import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemLeftIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.listeners.OptionItemListener;
import ru.alrotia.cspNavigationMenu.databinding.ItemLeftIconBinding;

public class OptionItemLeftIconDelegate extends AbsListItemAdapterDelegate<OptionItemLeftIcon, MenuOptionItem, OptionItemLeftIconDelegate.ViewHolder> {

    /**
     * Comes from the adapter, which only builds this delegate with a non-null listener.
     */
    private final OptionItemListener listener;

    public OptionItemLeftIconDelegate(OptionItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull MenuOptionItem item,
                                    @NonNull List<MenuOptionItem> items,
                                    int position) {
        // The adapter asks each delegate this in turn; only items of the left icon type are
        // handled here.
        return item instanceof OptionItemLeftIcon;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // False leaves attaching to the list, which adds and removes rows itself.
        ItemLeftIconBinding binding = ItemLeftIconBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull OptionItemLeftIcon item,
                                    @NonNull ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        // Set on every bind because a reused holder would otherwise keep the previous item's click
        // target. This runs before bind so that the clickable flag set there is the one that
        // stays, since setting a click listener marks the view clickable.
        holder.binding.itemLayout.setOnClickListener(v -> listener.onClick(item));
        holder.bind(item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemLeftIconBinding binding;

        public ViewHolder(@NonNull ItemLeftIconBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(OptionItemLeftIcon item) {
            binding.tvTitle.setText(item.getTitle());
            binding.ivIcon.setImageResource(item.getIconRes());

            String subTitle = item.getSubTitle();
            // A null or empty subtitle hides the view entirely, so it takes no space in the row.
            if (subTitle != null && !subTitle.isEmpty()) {
                binding.tvSubTitle.setVisibility(View.VISIBLE);
                binding.tvSubTitle.setText(subTitle);
                // Clickable items show the subtitle in the theme's secondary text color; others
                // show it in the theme's error color.
                if (item.isClickable()) {
                    // Resolve the theme's secondary text color instead of using the attribute id as a color
                    TypedArray attrs = itemView.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
                    ColorStateList secondary = attrs.getColorStateList(0);
                    // The styled attributes array must be recycled once the color has been read
                    // from it.
                    attrs.recycle();
                    if (secondary != null) {
                        binding.tvSubTitle.setTextColor(secondary);
                    }
                } else {
                    TypedValue value = new TypedValue();
                    // Passing true resolves through references, so value.data holds the final
                    // color integer.
                    itemView.getContext().getTheme().resolveAttribute(R.attr.colorError, value, true);
                    binding.tvSubTitle.setTextColor(value.data);
                }
            } else {
                // Hiding is needed because a reused holder may still show the subtitle of an
                // earlier item.
                binding.tvSubTitle.setVisibility(View.GONE);
            }
            // A non-clickable item gets no touch feedback, although its click listener stays set.
            binding.itemLayout.setClickable(item.isClickable());
        }
    }
}
