/*
 * Supplies the two pages of the key generation form to a ViewPager2. Position 0 builds a
 * KeyFieldsFragment and position 1 a CertificateFieldsFragment, and any other position also yields
 * a CertificateFieldsFragment. The fragment manager and lifecycle passed in go to
 * FragmentStateAdapter, which creates and restores the pages.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

// Класс-адаптер для страниц (полей) для генерации по телефону
public class SectionsPagerAdapter extends FragmentStateAdapter {

    private static final int ITEM_SIZE = 2; // кол-во страниц
    public SectionsPagerAdapter(FragmentManager fm, Lifecycle lc){
        super(fm, lc);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position){
            case 0:
                fragment = new KeyFieldsFragment();
                break;
            case 1:
                fragment = new CertificateFieldsFragment();
                break;
            default:
                fragment = new CertificateFieldsFragment();
        }
        return fragment;
    }
    @Override
    public int getItemCount() {
        return ITEM_SIZE;
    }
}
