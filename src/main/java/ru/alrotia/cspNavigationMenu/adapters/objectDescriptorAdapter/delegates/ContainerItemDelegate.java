/*
 * Binds an InnerItem into a container row in an adapter-delegates RecyclerView list. The row shows
 * the descriptor's alias, store type and store icon. Taps on its more-image go to the injected
 * listener, together with the row's adapter position at the moment of the tap.
 */
package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;

import java.util.List;

import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.ContainerItemClickListener;
import ru.alrotia.cspNavigationMenu.databinding.ContainersItemBinding;

public class ContainerItemDelegate extends AbsListItemAdapterDelegate<InnerItem, ListItem, ContainerItemDelegate.ViewHolder> {

    /**
     * Receives menu taps; it is given once at construction and shared by every view holder this
     * delegate creates.
     */
    private final ContainerItemClickListener containerItemClickListener;

    public ContainerItemDelegate(ContainerItemClickListener containerItemClickListener) {
        this.containerItemClickListener = containerItemClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull ListItem item, @NonNull List<ListItem> items, int position) {
        // Only the runtime type decides; the list and position are ignored, and InnerItemDelegate
        // applies the same test.
        return (item instanceof InnerItem);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflates with attachToRoot false so that the RecyclerView, not the inflater, attaches
        // the row to the parent.
        return new ViewHolder(ContainersItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull InnerItem item, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Set again on each bind because holders are recycled and the lambda must capture the item
        // now shown. The position is read when tapped, so it reflects later moves; it can be
        // RecyclerView.NO_POSITION if the row was removed in the meantime.
        viewHolder.binding.moreImage.setOnClickListener(view -> containerItemClickListener.onMenuClick(item, viewHolder.getBindingAdapterPosition()));
        viewHolder.bind(item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final ContainersItemBinding binding;

        public ViewHolder(@NonNull ContainersItemBinding containerItemBinding) {
            super(containerItemBinding.getRoot());
            this.binding = containerItemBinding;
        }

        /**
         * Overwrites all three views on every bind, so a recycled holder keeps nothing from its
         * previous item.
         */
        private void bind(@NonNull InnerItem item) {
            ObjectDescriptor objectDescriptor = item.getObjectDescriptor();

            binding.tvTitle.setText(objectDescriptor.getObjectAlias());
            binding.tvSubTitle.setText(objectDescriptor.getStoreType());
            binding.imageId.setImageResource(objectDescriptor.getStoreIcon());
        }
    }
}
