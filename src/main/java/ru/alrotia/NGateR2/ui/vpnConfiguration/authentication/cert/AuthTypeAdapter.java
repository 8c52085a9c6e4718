/*
 * Provides the two pages for a ViewPager2. Position 0 builds a CertificateAuthenticationFragment,
 * and every other position builds a LoginAuthenticationFragment.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login.LoginAuthenticationFragment;

public class AuthTypeAdapter extends FragmentStateAdapter {

    /**
     * This is the page count reported to the pager. createFragment only handles index 0 on its
     * own, so any extra page would also be a login page unless that method changes.
     */
    private final static int NUM_TABS = 2;

    /**
     * Initialize a FragmentStateAdapter.
     *
     * @param fragment Fragment an adapter to be created in.
     */
    public AuthTypeAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new CertificateAuthenticationFragment();
        }
        return new LoginAuthenticationFragment();
    }

    @Override
    public int getItemCount() {
        return NUM_TABS;
    }
}
