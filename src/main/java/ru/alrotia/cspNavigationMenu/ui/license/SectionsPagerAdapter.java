/*
 * Two-page ViewPager2 adapter for the license screen: page 0 shows LicenseFragment and every other
 * position shows IntegrityFragment.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ru.alrotia.cspNavigationMenu.ui.license.integrity.IntegrityFragment;

public class SectionsPagerAdapter extends FragmentStateAdapter {

    /**
     * This must stay in step with createFragment, because any position other than 0 yields the
     * integrity page.
     */
    private static final int ITEM_SIZE = 2;

    public SectionsPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new fragment is returned on each call; FragmentStateAdapter owns and restores these
        // instances.
        return position == 0 ? new LicenseFragment() : new IntegrityFragment();
    }

    @Override
    public int getItemCount() {
        return ITEM_SIZE;
    }
}
