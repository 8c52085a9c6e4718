// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): a key container row, or a
// certificate row inside a store group.
package ru.alrotia.ACSP.tools.store.items;

import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;

/**
 * Two type parameters, as ContainerPasswordFragment names the type ({@code InnerItem<?, ?>}); every other
 * caller uses it raw. D is the descriptor's type; no caller uses P.
 */
public class InnerItem<D extends ObjectDescriptor, P> implements ListItem {
    private final D objectDescriptor;
    private boolean showDetail;
    private boolean swipe;
    private int position;

    public InnerItem(D objectDescriptor) {
        this.objectDescriptor = objectDescriptor;
    }

    public D getObjectDescriptor() {
        return objectDescriptor;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isSwipe() {
        return swipe;
    }

    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    /** The row's index in the shown (flattened) list. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equalsContents(ListItem other) {
        if (!(other instanceof InnerItem)) {
            return false;
        }
        InnerItem<?, ?> item = (InnerItem<?, ?>) other;
        return item.objectDescriptor == objectDescriptor && item.showDetail == showDetail && item.swipe == swipe;
    }
}
