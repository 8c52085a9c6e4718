/*
 * Binds an InnerItem into a certificate row inside an expanded storage group. A title and a
 * validity subtitle always show, while a detail block with serial, subject, issuer, validity dates
 * and key algorithm appears only when the item asks for detail. Every value comes from the item's
 * ObjectDescriptor: its first certificate and its CertificateFields. Taps on the row and on the
 * more-image call the two methods of the injected listener, each with the row's position at tap
 * time.
 */
package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.delegates;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;

import java.security.cert.X509Certificate;
import java.util.List;

import ru.alrotia.ACSP.tools.common.ACSPConstants;
import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.CertificateFields;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.InnerItemClickListener;
import ru.alrotia.cspNavigationMenu.databinding.ExpandableChildItemBinding;

public class InnerItemDelegate extends AbsListItemAdapterDelegate<InnerItem, ListItem, InnerItemDelegate.ViewHolder> {

    private final InnerItemClickListener innerItemClickListener;

    public InnerItemDelegate(InnerItemClickListener innerItemClickListener) {
        this.innerItemClickListener = innerItemClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull ListItem item, @NonNull List<ListItem> items, int position) {
        // Accepts any InnerItem, the same test ContainerItemDelegate uses.
        return (item instanceof InnerItem);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(ExpandableChildItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull InnerItem item, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Both listeners are reassigned on each bind so that a recycled row reports its current
        // item. Positions are read at tap time and can be RecyclerView.NO_POSITION after the row
        // is removed.
        viewHolder.binding.objectLayout.setOnClickListener(view -> innerItemClickListener.onClick(item, viewHolder.getBindingAdapterPosition()));
        viewHolder.binding.moreImage.setOnClickListener(view -> innerItemClickListener.onMenuClick(item, viewHolder.getBindingAdapterPosition()));
        viewHolder.bind(item);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ExpandableChildItemBinding binding;

        public ViewHolder(@NonNull ExpandableChildItemBinding expandableChildItemBinding) {
            super(expandableChildItemBinding.getRoot());
            this.binding = expandableChildItemBinding;
        }

        private void bind(@NonNull InnerItem item) {
            // Uses GONE rather than INVISIBLE, so a hidden detail block takes no height in the
            // row.
            binding.llMNCertInfo.setVisibility(item.isShowDetail() ? View.VISIBLE : View.GONE);

            ObjectDescriptor objectDescriptor = item.getObjectDescriptor();

            // The icon tint follows storage type: yellow for stIntermediate, blue for
            // stAddressBook and green for anything else.
            switch (objectDescriptor.getStorageType()) {
                case stIntermediate:
                    binding.imageId.setColorFilter(itemView.getContext().getColor(R.color.yellow));
                    break;
                case stAddressBook:
                    binding.imageId.setColorFilter(itemView.getContext().getColor(R.color.blue));
                    break;
                default:
                    binding.imageId.setColorFilter(itemView.getContext().getColor(R.color.green));
            }

            // Only the first certificate is shown. The descriptor must hold at least one, or this
            // index throws ArrayIndexOutOfBoundsException.
            X509Certificate cert = objectDescriptor.getCertificates()[0];
            CertificateFields certificateFields = objectDescriptor.getCertificateFields();

            if (certificateFields.isCertExpired()) {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = itemView.getContext().getTheme();
                // The true flag follows attribute references to their final value, so
                // typedValue.data ends up holding the resolved error colour.
                theme.resolveAttribute(R.attr.colorError, typedValue, true);

                binding.tvSubTitle.setTextColor(typedValue.data);
                binding.tvSubTitle.setText(R.string.MNCertValidityError);
            } else {
                // Restores the normal colour, borrowed from the serial text, because a recycled
                // holder may still carry the error colour of an earlier expired certificate.
                binding.tvSubTitle.setTextColor(binding.tvMNCertSerial.getCurrentTextColor());
                binding.tvSubTitle.setText(certificateFields.getCertValidity());
            }
            binding.tvTitle.setText(certificateFields.getSubjectCommonName());
            // BigInteger.toByteArray returns minimal big-endian two's-complement bytes. A serial
            // of 128 therefore yields two bytes, 0x00 and 0x80, and the leading sign byte goes to
            // the hex formatter along with the rest.
            binding.tvMNCertSerial.setText(HexString.toHex(cert.getSerialNumber().toByteArray(), true));
            binding.tvMNCertSubject.setText(certificateFields.getSubjectCommonName());
            binding.tvMNCertIssuer.setText(certificateFields.getIssuerCommonName());
            binding.tvMNCertNotBefore.setText(ACSPConstants.DATE_FORMAT_CERT.format(cert.getNotBefore()));
            binding.tvMNCertNotAfter.setText(ACSPConstants.DATE_FORMAT_CERT.format(cert.getNotAfter()));
            // Falls back to an empty string when the certificate has no public key, which also
            // clears any algorithm name left from a previous item.
            binding.tvMNKeyAlgorithm.setText(cert.getPublicKey() != null ? cert.getPublicKey().getAlgorithm() : "");
        }
    }
}
