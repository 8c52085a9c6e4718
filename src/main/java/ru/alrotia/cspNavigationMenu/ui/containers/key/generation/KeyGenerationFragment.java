/*
 * Hosts the key generation screen, made of a two-tab pager for the container and certificate pages
 * plus a generate button. Clicking generate hands the current child fragments to the
 * generation-scoped KeyGenerationViewModel. The fragment then reacts through observers for the
 * progress dialog, the button's enabled state and the result. Each result with data is also
 * forwarded as an installed container to the ContainerActionsViewModel scoped to the containers
 * entry. When a certificate request is produced, the user picks a file through a create-document
 * launcher, and saveCertRequest writes it before the screen pops back.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.tabs.TabLayoutMediator;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.databinding.FragmentKeyGenerationBinding;
import ru.alrotia.cspNavigationMenu.model.KeyGenerationResult;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;

@AndroidEntryPoint
public class KeyGenerationFragment extends Hilt_KeyGenerationFragment {
    private FragmentKeyGenerationBinding binding;
    private FragmentActivity activity;
    private NavController navController;
    private ContainerActionsViewModel containerActionsViewModel;
    private KeyGenerationViewModel viewModel;
    /**
     * Created in onCreateView and dismissed in onDestroy.
     */
    private Dialog dialog;

    /**
     * Registered during construction because activity result launchers must be registered before
     * the fragment is created. The chosen Uri, or null when no location was picked, goes to
     * saveCertRequest.
     */
    private final ActivityResultLauncher<String> createFile = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("*/*"), this::saveCertRequest);

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentKeyGenerationBinding.inflate(inflater, container, false);
        activity = requireActivity();
        navController = NavHostFragment.findNavController(this);

        final NavBackStackEntry rootBackStackEntry = navController.getBackStackEntry(R.id.containers);
        // Scoped to the containers entry, so the installed container value set here stays
        // reachable there after this screen is popped.
        containerActionsViewModel = new ViewModelProvider(rootBackStackEntry).get(ContainerActionsViewModel.class);

        final NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.generation);
        viewModel = new ViewModelProvider(navBackStackEntry)
                .get(KeyGenerationViewModel.class);

        dialog = AppUtils.getProgressDialog(activity);

        SectionsPagerAdapter sectionsPagerAdapter =
                new SectionsPagerAdapter(getChildFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(sectionsPagerAdapter);
        // Positions 0 and 1 match the two pages; any other position would get no title.
        new TabLayoutMediator(binding.tabs, binding.viewPager, true, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.CGFragContainerCaption);
                    break;
                case 1:
                    tab.setText(R.string.CGFragCertificateCaption);
                    break;
            }
        }).attach();

        binding.btGenerate.setOnClickListener(view ->
                viewModel.onGenerateKeyClick(activity, getChildFragmentManager().getFragments()));

        addObserver();

        return binding.getRoot();
    }

    private void addObserver() {
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), visible -> {
            if (visible) {
                dialog.show();
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        viewModel.getResult().observe(getViewLifecycleOwner(), result -> {
            KeyGenerationResult keyGenResult = result.getData();
            if (keyGenResult != null) {
                // The status message is forwarded only for a success without a certificate
                // request; otherwise -1 is used. For example, a success that produced a request
                // file forwards -1, and saving later shows its own message.
                int messageID = result.getStatus() == ResultOf.Status.SUCCESS &&
                        (keyGenResult.getCertificateRequest() == null) ? result.getMessageID() : -1;
                ResultOf<InnerItem> containerResult = new ResultOf<>(result.getStatus(),
                        new InnerItem(keyGenResult.getObjectDescriptor()), null, messageID);
                containerActionsViewModel.getInstalledContainer().setValue(containerResult);
            }

            // WAIT and ERROR are handled alike: a snackbar with the message and, if present, the
            // error's status text. A message ID of -1 shows nothing.
            switch (result.getStatus()) {
                case WAIT:
                case ERROR:
                    if (result.getMessageID() != -1) {
                        StringBuilder message = new StringBuilder();
                        message.append(getString(result.getMessageID()));
                        if (result.getError() != null && result.getError().getStatusMessage() != null) {
                            message.append(" ").append(result.getError().getStatusMessage());
                        }
                        AppUtils.showSnackbarError(activity, binding.getRoot(), message.toString());
                    }
                    break;
                default:
                    // On any other status, a key without a request closes the screen, while a
                    // request prompts for a save location using the result's file name.
                    if (keyGenResult != null) {
                        if (keyGenResult.getCertificateRequest() == null) {
                            navController.popBackStack();
                        } else {
                            createFile.launch(keyGenResult.getFileName());
                        }
                    }
                    break;
            }
        });

        viewModel.getBtGenerateEnabled().observe(getViewLifecycleOwner(),
                enabled -> binding.btGenerate.setEnabled(enabled));
    }

    /**
     * Receives the Uri picked in the create-document dialog; a null Uri shows a location error. On
     * success it shows the message formatted with the status message and pops back. On failure
     * with a message ID it shows that message plus any error text. A null result from the
     * ViewModel shows nothing.
     */
    private void saveCertRequest(Uri uri) {
        if (uri != null) {
            ResultOf<InnerItem> saveResult = viewModel.saveCertRequest(activity, uri);
            if (saveResult != null) {
                if (saveResult.getStatus() == ResultOf.Status.SUCCESS) {
                    AppUtils.showSnackbar(binding.getRoot(), String.format(
                            getString(saveResult.getMessageID()),
                            saveResult.getError().getStatusMessage()));
                    navController.popBackStack();
                } else if (saveResult.getMessageID() != -1) {
                    StringBuilder errorMsg = new StringBuilder();
                    errorMsg.append(getString(saveResult.getMessageID()));
                    if (saveResult.getError() != null) {
                        errorMsg.append(" ").append(saveResult.getError().getStatusMessage());
                    }
                    AppUtils.showSnackbarError(activity, binding.getRoot(), errorMsg.toString());
                }
            }
        } else {
            AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.CertRequestLocationNotFound);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here makes sure a dialog still showing when the fragment is destroyed is
        // closed.
        if (dialog != null) dialog.dismiss();
    }
}
