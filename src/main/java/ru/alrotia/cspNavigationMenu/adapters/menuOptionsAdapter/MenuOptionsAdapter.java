/*
 * Builds the list adapter for menu options, which hands each item to a delegate chosen by its
 * runtime type and updates the list through a background diff. Title and plain text items are
 * always supported. Left and right icon items are only supported when a click listener is passed
 * in, because only their delegates forward clicks to it.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter;

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;

import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.common.OptionItemsDiffUtilCallback;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.delegates.OptionItemLeftIconDelegate;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.delegates.OptionItemRightIconDelegate;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.delegates.OptionItemTitleDelegate;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.delegates.OptionItemWithoutIconDelegate;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.listeners.OptionItemListener;

public class MenuOptionsAdapter extends AsyncListDifferDelegationAdapter<MenuOptionItem> {

    public MenuOptionsAdapter(OptionItemListener listener) {
        // The callback decides, on each submitted list, which rows are kept, moved or rebound.
        super(new OptionItemsDiffUtilCallback());
        delegatesManager.addDelegate(new OptionItemTitleDelegate());
        delegatesManager.addDelegate(new OptionItemWithoutIconDelegate());
        // With a null listener no delegate is registered for icon items, so such lists must hold
        // only title and plain text items.
        if (listener != null) {
            delegatesManager.addDelegate(new OptionItemLeftIconDelegate(listener));
            delegatesManager.addDelegate(new OptionItemRightIconDelegate(listener));
        }
    }
}
