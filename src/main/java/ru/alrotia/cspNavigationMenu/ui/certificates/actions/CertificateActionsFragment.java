/*
 * Shows a list of actions for one certificate and hands the chosen action back to the screen it
 * was opened from. onCreateView reads the selected certificate from a CertificateActionsViewModel
 * scoped to the certificates back stack entry. It tints the icon by storage type and shows the
 * subject name and validity text. It fills a menu adapter with four fixed options and decorates
 * them. On a click it writes the option's enum name into the previous back stack entry's
 * SavedStateHandle and then calls dismiss().
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.actions;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.ACSP.tools.store.model.CertificateFields;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemLeftIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.databinding.FragmentObjectActionBinding;
import ru.alrotia.cspNavigationMenu.decor.Gap;
import ru.alrotia.cspNavigationMenu.decor.LinearDividerDrawer;
import ru.alrotia.cspNavigationMenu.decor.RoundDecor;
import ru.alrotia.cspNavigationMenu.decor.decorator.Decorator;
import ru.alrotia.cspNavigationMenu.decor.decorator.MasterDecorator;

@AndroidEntryPoint
public class CertificateActionsFragment extends Hilt_CertificateActionsFragment {

    /**
     * View binding for the inflated layout; it is valid from onCreateView until onDestroyView sets
     * it to null.
     */
    private FragmentObjectActionBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentObjectActionBinding.inflate(inflater, container, false);

        FragmentActivity activity = requireActivity();
        NavController navController = NavHostFragment.findNavController(this);

        // Handle of the entry below this one on the back stack; the click handler writes the
        // result there, so the screen underneath can read it from its own handle. A previous entry
        // must exist, because getSavedStateHandle is called on the returned entry without a check.
        SavedStateHandle savedStateHandle = navController.getPreviousBackStackEntry().getSavedStateHandle();

        // Scoping the ViewModel to the certificates entry instead of to this fragment gives the
        // same instance that any code gets from that entry, so a selection stored there is visible
        // here; getBackStackEntry throws IllegalArgumentException if that destination is not on
        // the back stack.
        NavBackStackEntry backStackEntry = navController.getBackStackEntry(R.id.certificates);
        CertificateActionsViewModel certificatesViewModel = new ViewModelProvider(backStackEntry).get(CertificateActionsViewModel.class);

        // Runs on each change of the selected certificate while the view exists; the value is used
        // without a null check, so a null item would fail at getObjectDescriptor.
        certificatesViewModel.getSelectedCert().observe(getViewLifecycleOwner(), selectedCert -> {

            ObjectDescriptor obj = selectedCert.getObjectDescriptor();
            // Icon tint by storage type: stIntermediate gives yellow, stAddressBook gives blue,
            // and every other type falls to green.
            switch (obj.getStorageType()) {
                case stIntermediate:
                    binding.imageId.setColorFilter(activity.getColor(R.color.yellow));
                    break;
                case stAddressBook:
                    binding.imageId.setColorFilter(activity.getColor(R.color.blue));
                    break;
                default:
                    binding.imageId.setColorFilter(activity.getColor(R.color.green));
                    break;
            }

            CertificateFields certificateFields = obj.getCertificateFields();

            String title = certificateFields.getSubjectCommonName();
            String description = certificateFields.getCertValidity();

            binding.tvTitle.setText(title);

            binding.tvSubTitle.setText(description);
            // Only the expired case changes the text colour; resolveAttribute with resolveRefs
            // true follows references, so value.data holds the final colour int from the current
            // theme.
            if (certificateFields.isCertExpired()) {
                TypedValue value = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorError, value, true);
                int color = value.data;

                binding.tvSubTitle.setTextColor(color);
            }
        });

        Resources resources = activity.getResources();

        LinearDividerDrawer decor = new LinearDividerDrawer(
                new Gap(
                        activity.getColor(R.color.divider_color),
                        resources.getDimensionPixelSize(R.dimen.divider_height),
                        resources.getDimensionPixelSize(R.dimen.divider_offset_from_left_icon),
                        resources.getDimensionPixelSize(R.dimen.divider_padding),
                        1
                )
        );

        RoundDecor roundDecor = new RoundDecor(resources.getDimension(R.dimen.corner_radius), new RoundDecor.RoundPolitic.Group());

        List<MenuOptionItem> itemList = getOptionList();


        // Click callback: name() gives the enum constant's identifier, so for example the delete
        // row stores "DELETE" under SELECTED_ACTION_KEY.
        final AsyncListDifferDelegationAdapter adapter = new MenuOptionsAdapter(clicked -> {
            //передадим результат клика в предыдущий фрагмент
            savedStateHandle.set(CertificateActionsViewModel.SELECTED_ACTION_KEY, clicked.getOption().name());

            //закрываем диалог
            dismiss();
        });

        adapter.setItems(itemList);

        // Reads the view type at position 0, so this must come after setItems has filled the list;
        // the decorator applies the round underlay and the divider overlay only to items of this
        // type, and all four options are built as OptionItemLeftIcon.
        int rightIconMenuOptionAdapterDelegateViewType = adapter.getItemViewType(0);

        MasterDecorator decls = new Decorator.Builder()
                .underlay(rightIconMenuOptionAdapterDelegateViewType, roundDecor)
                .overlay(rightIconMenuOptionAdapterDelegateViewType, decor).build();

        binding.rvMenuOptions.setAdapter(adapter);
        binding.rvMenuOptions.addItemDecoration(decls);

        return binding.getRoot();
    }

    /**
     * Builds the fixed menu in display order: share, download, build chain, delete. Each item gets
     * its enum option, a localized title, null as the third argument and a drawable id. getString
     * needs the fragment to be attached to a context.
     */
    private List<MenuOptionItem> getOptionList() {

        List<MenuOptionItem> itemList = new ArrayList<>();
        itemList.add(new OptionItemLeftIcon(
                MenuOptions.SHARE,
                getString(R.string.ActionShare),
                null,
                R.drawable.ic_baseline_share_24
        ));


        itemList.add(new OptionItemLeftIcon(
                MenuOptions.DOWNLOAD,
                getString(R.string.ActionDownload),
                null,
                R.drawable.ic_download
        ));

        itemList.add(new OptionItemLeftIcon(
                MenuOptions.BUILD_CHAIN,
                getString(R.string.ActionBuildChain),
                null,
                R.drawable.ic_linear
        ));

        itemList.add(new OptionItemLeftIcon(
                MenuOptions.DELETE,
                getString(R.string.ActionDelete),
                null,
                R.drawable.ic_delete
        ));

        return itemList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy so the fragment, which can outlive
        // its view, does not keep the old views alive.
        this.binding = null;
    }
}
