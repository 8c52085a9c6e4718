// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): a row of the object lists.
package ru.alrotia.ACSP.tools.store.items.common;

public interface ListItem {
    /** True when the row would look the same, so DiffUtil need not redraw it. */
    boolean equalsContents(ListItem other);
}
