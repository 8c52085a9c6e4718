/*
 * Binds a SingleItem into a certificate row that has no options menu. The row shows the subject
 * name and a validity subtitle, plus a collapsible detail block with serial, subject, issuer,
 * validity dates and key algorithm. Values come from the item's ObjectDescriptor, using its first
 * certificate and its CertificateFields. The injected listener has one callback here, for taps on
 * the whole row, and it receives the row's position as read at tap time.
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
import ru.alrotia.ACSP.tools.store.items.SingleItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.CertificateFields;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.SingleItemClickListener;
import ru.alrotia.cspNavigationMenu.databinding.ExpandableChildItemWithoutOptionsBinding;

public class SingleItemDelegate extends AbsListItemAdapterDelegate<SingleItem, ListItem, SingleItemDelegate.ViewHolder> {

    /**
     * Shared by every holder this delegate creates; it is set once in the constructor.
     */
    private final SingleItemClickListener itemClickListener;

    public SingleItemDelegate(SingleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull ListItem item, @NonNull List<ListItem> items, int position) {
        // Matches SingleItem instances only, so InnerItem rows fall to the other delegates.
        return (item instanceof SingleItem);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(ExpandableChildItemWithoutOptionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SingleItem singleItem, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Reassigned on each bind because holders are recycled. The position is read when the tap
        // happens and may be RecyclerView.NO_POSITION if the row has left the adapter.
        viewHolder.binding.objectLayout.setOnClickListener(view -> itemClickListener.onClick(singleItem, viewHolder.getBindingAdapterPosition()));
        viewHolder.bind(singleItem);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final ExpandableChildItemWithoutOptionsBinding binding;

        public ViewHolder(@NonNull ExpandableChildItemWithoutOptionsBinding expandableChildItemWithoutOptionsBinding) {
            super(expandableChildItemWithoutOptionsBinding.getRoot());
            this.binding = expandableChildItemWithoutOptionsBinding;
        }

        private void bind(@NonNull SingleItem singleItem) {
            // The flag on the item decides whether the detail block is shown; GONE removes its
            // height entirely.
            binding.llMNCertInfo.setVisibility(singleItem.isShowDetail() ? View.VISIBLE : View.GONE);

            ObjectDescriptor objectDescriptor = singleItem.getObjectDescriptor();

            // Tint chosen by storage type: yellow for stIntermediate, blue for stAddressBook and
            // green by default.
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

            // Reads index 0, so an empty certificate array throws ArrayIndexOutOfBoundsException;
            // only this first certificate feeds the detail fields.
            X509Certificate cert = objectDescriptor.getCertificates()[0];
            CertificateFields certificateFields = objectDescriptor.getCertificateFields();

            if (certificateFields.isCertExpired()) {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = itemView.getContext().getTheme();
                // Resolves the theme's error colour. Passing true follows references, so
                // typedValue.data is a colour value rather than a resource id.
                theme.resolveAttribute(R.attr.colorError, typedValue, true);

                binding.tvSubTitle.setTextColor(typedValue.data);
                binding.tvSubTitle.setText(R.string.MNCertValidityError);
            } else {
                // Resets the subtitle to the serial's text colour so that a holder reused after an
                // expired certificate does not stay in the error colour.
                binding.tvSubTitle.setTextColor(binding.tvMNCertSerial.getCurrentTextColor());
                binding.tvSubTitle.setText(certificateFields.getCertValidity());
            }
            binding.tvTitle.setText(certificateFields.getSubjectCommonName());
            // toByteArray gives big-endian two's-complement bytes and may add a leading zero byte;
            // for example, a serial of 255 becomes 0x00 0xFF before hex formatting.
            binding.tvMNCertSerial.setText(HexString.toHex(cert.getSerialNumber().toByteArray(), true));
            binding.tvMNCertSubject.setText(certificateFields.getSubjectCommonName());
            binding.tvMNCertIssuer.setText(certificateFields.getIssuerCommonName());
            binding.tvMNCertNotBefore.setText(ACSPConstants.DATE_FORMAT_CERT.format(cert.getNotBefore()));
            binding.tvMNCertNotAfter.setText(ACSPConstants.DATE_FORMAT_CERT.format(cert.getNotAfter()));
            // Shows an empty string when there is no public key, overwriting whatever a previously
            // bound certificate left in the view.
            binding.tvMNKeyAlgorithm.setText(cert.getPublicKey() != null ? cert.getPublicKey().getAlgorithm() : "");
        }
    }
}
