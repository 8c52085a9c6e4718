/*
 * Binds an ExpandableItem into a storage group header row that shows the group's title, its
 * certificate count and a colour for the storage type, plus an arrow image whose angle marks
 * collapsed or expanded. Taps on the storage layout pass the item to the injected listener. A full
 * bind sets the arrow angle at once, while a bind that carries payloads animates to it. The caller
 * therefore chooses between a jump and an animation by whether it passes a payload with the
 * update.
 */
package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;

import java.util.List;

import ru.CryptoPro.JInitCSP.R;
import ru.alrotia.ACSP.tools.store.items.ExpandableItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.ExpandableItemClickListener;
import ru.alrotia.cspNavigationMenu.databinding.ExpandableParentItemBinding;

public class ExpandableItemDelegate extends AbsListItemAdapterDelegate<ExpandableItem, ListItem, ExpandableItemDelegate.ViewHolder> {

    private final ExpandableItemClickListener expandableItemClickListener;

    public ExpandableItemDelegate(ExpandableItemClickListener expandableItemClickListener) {
        this.expandableItemClickListener = expandableItemClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull ListItem item, @NonNull List<ListItem> items, int position) {
        return (item instanceof ExpandableItem);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(ExpandableParentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ExpandableItem item, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Replaced on each bind so that a recycled header always reports the item it currently
        // shows.
        viewHolder.binding.certStorageLayout.setOnClickListener(view -> expandableItemClickListener.onClick(item));
        viewHolder.bind(item, payloads);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ExpandableParentItemBinding binding;
        /**
         * Taken once from the arrow image so that every later bind cancels or restarts the
         * rotation on this same animator.
         */
        private final ViewPropertyAnimator animator;

        public ViewHolder(@NonNull ExpandableParentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            animator = binding.ivDetailImage.animate();
        }

        private void bind(@NonNull ExpandableItem item, @NonNull List<Object> payloads) {
            int certCount = item.getCertificates().size();

            // A count of zero sets null text, which leaves the label empty; three certificates,
            // for example, show "3".
            binding.tvCertCount.setText(certCount != 0 ? String.valueOf(certCount) : null);

            int color;

            // Cancelled first so that a rotation still running from an earlier bind cannot finish
            // on top of the angle set now.
            animator.cancel();
            // An empty payload list means a full bind of a new or recycled holder, so the angle is
            // set directly. A non-empty list means an in-place expand or collapse, so the angle
            // animates. Collapsed is 0 degrees and expanded is 180.
            if (payloads.isEmpty()) {
                //init item
                binding.ivDetailImage.setRotation(item.isCollapsed() ? 0 : 180);
            } else {
                //expand-collapse action
                animator.rotation(item.isCollapsed() ? 0 : 180).start();
            }
            binding.tvCertStorage.setText(item.getTitleRes());

            // stIntermediate maps to yellow, stAddressBook to blue and every other storage type to
            // green; the same colour then tints both the icon background and the count text.
            switch (item.getStorageType()) {
                case stIntermediate:
                    color = itemView.getContext().getColor(R.color.yellow);
                    break;
                case stAddressBook:
                    color = itemView.getContext().getColor(R.color.blue);
                    break;
                default:
                    color = itemView.getContext().getColor(R.color.green);
            }
            binding.ivStorageImage.getBackground().setTint(color);
            binding.tvCertCount.setTextColor(color);
        }
    }
}
