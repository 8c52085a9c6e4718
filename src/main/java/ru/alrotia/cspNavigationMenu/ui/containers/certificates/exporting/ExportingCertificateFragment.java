/*
 * Screen that exports the certificate, or the certificate chain, of the selected key container
 * into a file the user creates. It reads the selection once from the ContainerActionsViewModel
 * scoped to R.id.containers. The export button opens a create-document picker, and the returned
 * Uri goes to ExportingCertificateViewModel.exportCertificate. Observers show a progress dialog
 * while the export runs and report errors on this screen. On success they pass the result to the
 * shared view model and pop back.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.exporting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentExportingCertificateBinding;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;

@AndroidEntryPoint
public class ExportingCertificateFragment extends Hilt_ExportingCertificateFragment {

    private FragmentExportingCertificateBinding binding;
    private FragmentActivity activity;
    private ExportingCertificateViewModel viewModel;
    private ContainerActionsViewModel containerActionsViewModel;
    private NavController navController;
    private Dialog dialog;
    private String containerAlias;
    private String containerType;
    /**
     * Registered as a field initializer, before the fragment is created, as
     * registerForActivityResult requires. The radio button is read when the picker returns, so its
     * state at that moment decides between a single certificate and a chain. A null uri, from a
     * cancelled picker, does nothing.
     */
    private final ActivityResultLauncher<String> createFile = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("*/*"),
            uri -> {
                if (uri != null) {
                    viewModel.exportCertificate(
                            activity,
                            containerType,
                            containerAlias,
                            binding.rbExportCert.isChecked(),
                            uri
                    );
                }
            }
    );

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentExportingCertificateBinding.inflate(inflater, container, false);
        activity = requireActivity();

        viewModel = new ViewModelProvider(this).get(ExportingCertificateViewModel.class);

        navController = NavHostFragment.findNavController(this);
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.containers);
        containerActionsViewModel = new ViewModelProvider(navBackStackEntry).get(ContainerActionsViewModel.class);

        // Read once rather than observed. When nothing is selected the button is disabled and the
        // alias and type fields stay null.
        InnerItem item = containerActionsViewModel.getSelectedContainer().getValue();
        if (item != null) {
            containerAlias = item.getObjectDescriptor().getObjectAlias();
            containerType = item.getObjectDescriptor().getStoreType();
            binding.btExport.setOnClickListener(v -> {
                String name;
                // The suggested file name follows the chosen mode, for example alias "key1" gives
                // "key1.cer" for one certificate and "key1.p7b" for a chain.
                if (binding.rbExportCert.isChecked()) {
                    name = containerAlias + ".cer";
                } else {
                    name = containerAlias + ".p7b";
                }
                createFile.launch(name);
            });
        }else{
            binding.btExport.setEnabled(false);
        }

        dialog = AppUtils.getProgressDialog(activity);

        addObserver();

        return binding.getRoot();
    }

    private void addObserver() {
        // Null values, such as those left by clearLiveData, are ignored. The dialog is hidden only
        // when it is currently showing.
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShowProgressBar -> {
            if (isShowProgressBar != null) {
                if (isShowProgressBar) {
                    dialog.show();
                } else if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        viewModel.getResult().observe(getViewLifecycleOwner(), result -> {
            if (result != null) {
                switch (result.getStatus()) {
                    // WAIT, which means an export is already running, and ERROR keep the user on
                    // this screen with a snackbar. A messageID of -1 suppresses the snackbar.
                    case WAIT:
                    case ERROR:
                        if (result.getMessageID() != -1) {
                            AppUtils.showSnackbarError(
                                    activity,
                                    binding.getRoot(),
                                    result.getMessageID()
                            );
                        }
                        break;

                    // Any other status, SUCCESS included, is forwarded to the shared view model's
                    // snackbar holder, and the screen pops, so the previous screen reports it.
                    default:
                        containerActionsViewModel.isShowSnackbar().setValue(result);
                        navController.popBackStack();
                        break;
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is scoped to the fragment and outlives the view, and LiveData hands its
        // last value to new observers. Clearing it here keeps a recreated view from popping again
        // or showing a stale error.
        viewModel.clearLiveData();

        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed when the fragment itself is destroyed, so it does not stay
        // attached to the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
