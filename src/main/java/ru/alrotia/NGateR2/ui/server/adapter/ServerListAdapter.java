/*
 * Shows ServerInformation rows in a RecyclerView through ListAdapter, which diffs each submitted
 * list with the given callback, such as ServerDiff. Each row inflates a ServerItemBinding.
 * onBindViewHolder wires the row and check-icon clicks to the listener with the bound item, then
 * the holder fills in the title, subtitle, icon and check tint. The active server's check is
 * tinted with the theme's primary color and cannot be clicked; other rows use gray and stay
 * clickable.
 */
package ru.alrotia.NGateR2.ui.server.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.databinding.ServerItemBinding;
import ru.alrotia.NGateR2.server.ServerInformation;

public class ServerListAdapter extends ListAdapter<ServerInformation, ServerListAdapter.ServerViewHolder> {
    private final ServerItemClickListener clickListener;

    public ServerListAdapter(DiffUtil.ItemCallback<ServerInformation> diffCallback, ServerItemClickListener clickListener) {
        super(diffCallback);
        this.clickListener = clickListener;
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ServerItemBinding binding = ServerItemBinding.inflate(inflater, parent, false);
        return new ServerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        ServerInformation current = getItem(position);
        // Listeners are set again on every bind because holders are recycled, and capturing
        // current makes each click report the item shown at bind time rather than a stale one.
        holder.binding.objectLayout.setOnClickListener((view) -> clickListener.onClick(current));
        holder.binding.checkImage.setOnClickListener((view) -> clickListener.onCheckClick(current));
        holder.bind(current);
    }

    public static class ServerDiff extends DiffUtil.ItemCallback<ServerInformation> {

        @Override
        public boolean areItemsTheSame(ServerInformation oldItem, ServerInformation newItem) {
            // Row identity is the alias, so renaming a server looks to the diff like a removal
            // plus an insertion rather than a change.
            return oldItem.getServerAlias().equals(newItem.getServerAlias());
        }

        @Override
        public boolean areContentsTheSame(ServerInformation oldItem, ServerInformation newItem) {
            // Relies on ServerInformation.equals: any difference it detects, such as a change in
            // the active flag, rebinds the row.
            return oldItem.equals(newItem);
        }

    }

    protected class ServerViewHolder extends RecyclerView.ViewHolder {
        private final ServerItemBinding binding;
        /**
         * Resolved once per holder in the constructor instead of on every bind.
         */
        private final int colorPrimary;

        public ServerViewHolder(ServerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            TypedValue typedValue = new TypedValue();
            // Passing true resolves references, so data holds the final color value instead of a
            // reference id.
            itemView.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            this.colorPrimary = typedValue.data;
        }

        public void bind(ServerInformation information) {
            binding.tvTitle.setText(information.getServerAlias());
            binding.tvSubTitle.setText(itemView.getContext().getString(information.getAuthenticationType().getInformationID()));
            binding.imageId.setImageResource(information.getAuthenticationType().getIconID());
            binding.checkImage.setColorFilter(information.isActiveServer() ? colorPrimary : itemView.getContext().getColor(R.color.gray));
            // The active server's check is not clickable, so onCheckClick never fires for the
            // server that is already active.
            binding.checkImage.setClickable(!information.isActiveServer());
        }
    }
}
