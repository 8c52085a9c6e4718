/*
 * Shows the certificate chain of the container chosen on an earlier screen, lets the user expand
 * each certificate, and offers a button that moves on to a chain screen. onCreateView reads the
 * selected container from a ViewModel shared through the containers back-stack entry. It asks this
 * screen's ViewModel to load the certificates once, then adds observers that drive the progress
 * dialog, the snackbars and the list adapter. A row click goes back into the ViewModel, which
 * republishes the list, so the adapter's items change only through the certificates observer.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ObjectDescriptor;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.ExpandableAdapter;
import ru.alrotia.cspNavigationMenu.databinding.FragmentViewCertificatesBinding;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;
import ru.alrotia.cspNavigationMenu.util.NavigationUtils;

@AndroidEntryPoint
public class ViewCertificatesFragment extends Hilt_ViewCertificatesFragment {

    private FragmentViewCertificatesBinding binding;
    private FragmentActivity activity;
    private ViewCertificatesViewModel viewModel;
    private Dialog dialog;
    private ExpandableAdapter certificatesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentViewCertificatesBinding.inflate(inflater, container, false);
        activity = requireActivity();
        // Scoped to this fragment, so the loaded list outlives view recreation such as rotation;
        // the null check further down relies on that to avoid a second load.
        viewModel = new ViewModelProvider(this).get(ViewCertificatesViewModel.class);

        NavController navController = NavHostFragment.findNavController(this);
        // Scoping to the containers destination's back-stack entry yields the same
        // ContainerActionsViewModel the containers screen used, which holds the selection;
        // getBackStackEntry throws if that destination is not on the back stack.
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.containers);
        ContainerActionsViewModel containerActionsViewModel = new ViewModelProvider(navBackStackEntry).get(ContainerActionsViewModel.class);

        certificatesAdapter = new ExpandableAdapter(false,
                null, null, (item, position) -> {
            // The adapter's items are copied into a new list before the ViewModel edits it, so the
            // adapter's own list is not changed in place; the edited copy returns through the
            // certificates observer.
            viewModel.onCertClick(new ArrayList<>(certificatesAdapter.getItems()), item, position);
        }, null);
        binding.rvItems.setAdapter(certificatesAdapter);

        // Read once here, so a later change of selection does not update this screen.
        final InnerItem containerItem = containerActionsViewModel.getSelectedContainer().getValue();

        if (containerItem != null) {
            ObjectDescriptor objectDescriptor = containerItem.getObjectDescriptor();

            String selectedContainerStoreType = objectDescriptor.getStoreType();
            String selectedContainerAlias = objectDescriptor.getObjectAlias();

            // Loads only while no result has been published, so a recreated view reuses the
            // earlier list.
            if (viewModel.getCertificates().getValue() == null) {
                viewModel.obtainCertificates(selectedContainerStoreType, selectedContainerAlias);
            }
        } else {
            // Without a selected container there is nothing to load or pass on, so the chain
            // button is hidden.
            binding.fab.setVisibility(View.GONE);
            binding.tvNoCertificates.setVisibility(View.VISIBLE);
        }

        // Passes the container's storage type, store type and alias as strings, under the same
        // keys the directions class uses; containerItem is the value captured above.
        binding.fab.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("storageType", containerItem.getObjectDescriptor().getStorageType().toString());
            args.putString("storeType", containerItem.getObjectDescriptor().getStoreType());
            args.putString("alias", containerItem.getObjectDescriptor().getObjectAlias());

            NavigationUtils.navigateSafe(navController,
                    R.id.action_viewCertificatesFragment_to_certificateChainFragment, args);
        });

        // Created before addObserver, because the progress observer calls show on it directly.
        dialog = AppUtils.getProgressDialog(activity);

        addObserver();

        return binding.getRoot();
    }

    private void addObserver(){
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShow -> {
            // Null is skipped; clearLiveData sets null when the view goes away.
            if (nonNull(isShow)){
                if (isShow) {
                    dialog.show();
                } else if (nonNull(dialog) && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        viewModel.isShowSnackbar().observe(getViewLifecycleOwner(), resultOf -> {
            if (nonNull(resultOf)){
                int msgId = resultOf.getMessageID();
                switch (resultOf.getStatus()){
                    case ERROR:
                    case WAIT: {
                        // -1 means there is no string resource, so the text is taken from the
                        // result's data when present.
                        if (msgId != -1){
                            AppUtils.showSnackbarError(activity, binding.getRoot(), msgId);
                        } else if (nonNull(resultOf.getData())){
                            AppUtils.showSnackbarError(activity, binding.getRoot(), (String) resultOf.getData());
                        }

                        break;
                    }

                    // Any other status, such as SUCCESS; a successful load sets the message id to
                    // -1, so no snackbar appears.
                    default:{
                        if (msgId != -1){
                            AppUtils.showSnackbar(binding.getRoot(), msgId);
                        }

                        break;
                    }
                }
            }
        });

        viewModel.getCertificates().observe(getViewLifecycleOwner(), items -> {
            // Null arrives when loading failed, an empty list when no certificate could be
            // converted; both show the no-certificates text and hide the chain button.
            if (isNull(items) || items.isEmpty()) {
                binding.fab.setVisibility(View.GONE);
                binding.tvNoCertificates.setVisibility(View.VISIBLE);
            } else {
                certificatesAdapter.setItems(items);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the progress and snackbar values so the next view's observers do not replay an
        // old dialog state or message; the certificate list is kept.
        viewModel.clearLiveData();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here in case a load was still showing the dialog when the fragment was
        // destroyed.
        if (nonNull(dialog)) dialog.dismiss();
    }
}
