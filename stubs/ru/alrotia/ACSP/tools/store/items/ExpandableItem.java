// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): a certificate store group
// with its certificate rows.
package ru.alrotia.ACSP.tools.store.items;

import java.util.List;

import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;

public class ExpandableItem implements ListItem {
    private final IUtilHelper.StorageType storageType;
    private final int titleRes;
    private final List<InnerItem> certificates;
    private boolean collapsed = true;
    private int position;

    /**
     * @param certificates kept as given (the screens change it in place), so it must be mutable
     */
    public ExpandableItem(IUtilHelper.StorageType storageType, int titleRes, List<InnerItem> certificates) {
        this.storageType = storageType;
        this.titleRes = titleRes;
        this.certificates = certificates;
    }

    public IUtilHelper.StorageType getStorageType() {
        return storageType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public List<InnerItem> getCertificates() {
        return certificates;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /** The header's index in the shown (flattened) list. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equalsContents(ListItem other) {
        if (!(other instanceof ExpandableItem)) {
            return false;
        }
        ExpandableItem item = (ExpandableItem) other;
        return item.storageType == storageType && item.collapsed == collapsed && item.certificates.equals(certificates);
    }
}
