/*
 * Shows a dialog menu of actions for the key container chosen on the containers screen. It reads
 * that container from a ContainerActionsViewModel scoped to the R.id.containers back-stack entry
 * and fills the header from it. It builds the option list with getOptionList and adds decorations
 * keyed on the first item's view type. A tapped option's enum name is written into the previous
 * back-stack entry's SavedStateHandle under SELECTED_ACTION_KEY, and then the dialog closes, so
 * the screen underneath receives the choice.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.actions;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.CryptoPro.JCSP.CSPConfigBase;
import ru.alrotia.ACSP.tools.license.ACSPLicense;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.MenuOptionsAdapter;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemLeftIcon;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.OptionItemTitle;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptionItem;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.databinding.FragmentObjectActionBinding;
import ru.alrotia.cspNavigationMenu.decor.Gap;
import ru.alrotia.cspNavigationMenu.decor.LinearDividerDrawer;
import ru.alrotia.cspNavigationMenu.decor.RoundDecor;
import ru.alrotia.cspNavigationMenu.decor.decorator.Decorator;
import ru.alrotia.cspNavigationMenu.decor.decorator.MasterDecorator;

@AndroidEntryPoint
public class ContainerActionsFragment extends Hilt_ContainerActionsFragment {

    /**
     * View binding for the menu layout; it is set in onCreateView and nulled in onDestroyView, so
     * it is only usable while the view exists.
     */
    private FragmentObjectActionBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentObjectActionBinding.inflate(inflater, container, false);
        Context activity = requireActivity();

        NavController navController = NavHostFragment.findNavController(this);
        // Captured here, while this dialog sits on top, so the click listener later writes into
        // the state of the screen that opened it.
        SavedStateHandle backStackEntrySavedStateHandle = navController.getPreviousBackStackEntry().getSavedStateHandle();

        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.containers);
        // Keyed to the R.id.containers entry, so this is the same instance that the containers
        // screen and ExportingCertificateFragment obtain, and the selection outlives this dialog.
        ContainerActionsViewModel containerActionsViewModel = new ViewModelProvider(navBackStackEntry).get(ContainerActionsViewModel.class);
        // Bound to the view lifecycle, so the observer stops before onDestroyView nulls the
        // binding it writes to.
        containerActionsViewModel.getSelectedContainer().observe(getViewLifecycleOwner(), item -> {

            ObjectDescriptor objectDescriptor = item.getObjectDescriptor();
            binding.tvTitle.setText(objectDescriptor.getObjectAlias());
            binding.tvSubTitle.setText(objectDescriptor.getStoreType());
            binding.imageId.setImageResource(objectDescriptor.getStoreIcon());
        });

        Resources resources = activity.getResources();
        // Divider overlay built from resource colour and pixel sizes for height, left offset and
        // padding.
        LinearDividerDrawer linearDividerDrawer = new LinearDividerDrawer(
                new Gap(
                        activity.getColor(R.color.divider_color),
                        resources.getDimensionPixelSize(R.dimen.divider_height),
                        resources.getDimensionPixelSize(R.dimen.divider_offset_from_left_icon),
                        resources.getDimensionPixelSize(R.dimen.divider_padding),
                        1
                )
        );
        // Rounded-corner underlay using the group rounding policy and the corner radius dimension.
        RoundDecor roundDecor = new RoundDecor(
                resources.getDimension(R.dimen.corner_radius),
                new RoundDecor.RoundPolitic.Group()
        );

        MenuOptionsAdapter adapter = new MenuOptionsAdapter(item -> {
            // The enum constant's name is stored rather than the enum itself, so the saved state
            // carries a plain String.
            backStackEntrySavedStateHandle.set(ContainerActionsViewModel.SELECTED_ACTION_KEY, item.getOption().name());
            this.dismiss();
        });
        adapter.setItems(getOptionList());

        // Must come after setItems, because position 0 has to exist; the view type of the first
        // item (the COPY entry) is the key for both the underlay and the overlay below.
        int topItem = adapter.getItemViewType(0);

        MasterDecorator masterDecorator = new Decorator.Builder()
                .underlay(topItem, roundDecor)
                .overlay(topItem, linearDividerDrawer)
                .build();

        binding.rvMenuOptions.setAdapter(adapter);
        binding.rvMenuOptions.addItemDecoration(masterDecorator);

        return binding.getRoot();
    }

    /**
     * Builds the menu in display order: copy, delete and info, then a separator, then view, import
     * and export certificate, then a second separator, then change password. Only the copy entry
     * depends on the license.
     */
    private List<MenuOptionItem> getOptionList() {
        List<MenuOptionItem> result = new ArrayList<>();

        ACSPLicense acspLicense = (ACSPLicense) CSPConfigBase.getCSPProviderInfo().getLicense();

        String summary = null;
        // A nonzero result from checkAndSave adds a summary that asks the user to enter a license;
        // zero leaves the summary null.
        if (acspLicense.checkAndSave() != 0) {
            summary = getString(R.string.summaryKeyContainerCopyEnterLicense);
        }

        OptionItemLeftIcon copy = new OptionItemLeftIcon(
                MenuOptions.COPY,
                getString(R.string.KeyContainerCopy),
                summary,
                R.drawable.ic_content_copy_24dp
        );
        // Clickability comes from a separate call, getExistingLicenseStatus, so copy is enabled
        // only when that call returns 0, independently of the summary chosen above.
        copy.setClickable(acspLicense.getExistingLicenseStatus() == 0);
        result.add(copy);

        result.add(
                new OptionItemLeftIcon(
                        MenuOptions.DELETE,
                        getString(R.string.KeyContainerDelete),
                        null,
                        R.drawable.ic_delete
                )
        );

        result.add(
                new OptionItemLeftIcon(
                        MenuOptions.INFO,
                        getString(R.string.KeyContainerInfo),
                        null,
                        R.drawable.ic_info_outline_24dp
                )
        );

        // A title item with a null title acts as the break between groups of options.
        result.add(new OptionItemTitle(null));

        result.add(
                new OptionItemLeftIcon(
                        MenuOptions.VIEW_CERTIFICATE,
                        getString(R.string.KeyShowCert),
                        null,
                        R.drawable.ic_linear
                )
        );

        result.add(
                new OptionItemLeftIcon(
                        MenuOptions.IMPORT_CERTIFICATE,
                        getString(R.string.KeyContainersCertImp),
                        null,
                        R.drawable.ic_down
                )
        );

        result.add(
                new OptionItemLeftIcon(
                        MenuOptions.EXPORT_CERTIFICATE,
                        getString(R.string.KeyContainersCertExp),
                        null,
                        R.drawable.ic_up
                )
        );

        result.add(new OptionItemTitle(null));

        result.add(
                new OptionItemLeftIcon(
                        MenuOptions.CHANGE_PASSWORD,
                        getString(R.string.KeyContainersPass),
                        null,
                        R.drawable.ic_password
                )
        );

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept alive by this fragment.
        binding = null;
    }
}
