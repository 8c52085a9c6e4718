// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): a certificate row of a
// container's certificates or of a chain.
package ru.alrotia.ACSP.tools.store.items;

import java.security.cert.X509Certificate;

import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;

public class SingleItem implements ListItem {
    private final ObjectDescriptor objectDescriptor;
    private boolean showDetail;

    public SingleItem(ObjectDescriptor objectDescriptor) {
        this.objectDescriptor = objectDescriptor;
    }

    public ObjectDescriptor getObjectDescriptor() {
        return objectDescriptor;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * All rows of one chain share the alias, which is what DiffUtil matches rows by, so the certificate and
     * the detail flag decide whether a row changed.
     */
    @Override
    public boolean equalsContents(ListItem other) {
        if (!(other instanceof SingleItem)) {
            return false;
        }
        SingleItem item = (SingleItem) other;
        return item.showDetail == showDetail && firstCertificate(item) == firstCertificate(this);
    }

    private static X509Certificate firstCertificate(SingleItem item) {
        X509Certificate[] certificates = item.objectDescriptor.getCertificates();
        return certificates == null || certificates.length == 0 ? null : certificates[0];
    }
}
