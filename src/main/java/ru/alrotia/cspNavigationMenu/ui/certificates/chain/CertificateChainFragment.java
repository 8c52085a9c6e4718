/*
 * Shows a certificate chain in an expandable list, together with a progress dialog and snackbars.
 * onCreateView takes a ViewModel scoped to this fragment. It starts buildChain from the navigation
 * arguments only when the ViewModel holds no certificate list yet. It then registers three
 * observers tied to the view lifecycle: progress flag, snackbar message and certificate list. Item
 * clicks go to the ViewModel with a copy of the adapter's current items, and the dialog is created
 * anew with each view and dismissed in onDestroy.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.util.IUtilHelper;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.ExpandableAdapter;
import ru.alrotia.cspNavigationMenu.databinding.FragmentCertificateChainBinding;

@AndroidEntryPoint
public class CertificateChainFragment extends Hilt_CertificateChainFragment {

    private FragmentCertificateChainBinding binding;

    //VM
    private CertificateChainViewModel viewModel;

    //центральный диалог отображающий загрузку
    private Dialog dialog;

    //активити
    private FragmentActivity activity;

    /**
     * Adapter for the chain list; only the certificates observer replaces its items, and its click
     * lambda reads them back.
     */
    private ExpandableAdapter certificatesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentCertificateChainBinding.inflate(inflater, container,false);

        activity = requireActivity();

        // Scoped to this fragment, so the instance and its LiveData outlive each view and survive
        // configuration changes while the fragment is kept.
        viewModel = new ViewModelProvider(CertificateChainFragment.this).get(CertificateChainViewModel.class);
        dialog = AppUtils.getProgressDialog(activity);

        certificatesAdapter = new ExpandableAdapter(
                false,
                null,
                null,
                (item, pos) -> {
                    // Passes a new ArrayList copy of the current items, so the ViewModel can keep
                    // or change its list without touching the adapter's own list.
                    viewModel.onCertClick(new ArrayList<>(certificatesAdapter.getItems()),item,pos);
                },
                null
        );

        binding.rvItems.setAdapter(certificatesAdapter);


        // A null value means no chain has been loaded for this ViewModel yet; a non-null value
        // skips the rebuild, and the observer redisplays it.
        if (viewModel.getCertificates().getValue() == null) {
            CertificateChainFragmentArgs certificateChainFragmentArgs = CertificateChainFragmentArgs.fromBundle(requireArguments());

            // StorageType.valueOf requires the storageType argument to match an enum constant name
            // exactly; any other text throws IllegalArgumentException.
            viewModel.buildChain(
                    activity,
                    IUtilHelper.StorageType.valueOf(certificateChainFragmentArgs.getStorageType()),
                    certificateChainFragmentArgs.getStoreType(),
                    certificateChainFragmentArgs.getAlias()
            );
        }


        addObserver();

        return binding.getRoot();
    }



    /**
     * Добавить лив дата наблюдателей
     */
    private void addObserver() {

        //отображение диалога загрузки
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShowProgressBar -> {
            // Null is ignored; true shows the dialog, and false dismisses it only if it is
            // showing.
            if (isShowProgressBar != null) {
                if (isShowProgressBar) {
                    dialog.show();
                } else {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });


        // WAIT and ERROR share the error path. A message resource id wins; -1 means no id, and
        // then the data, cast to String, is shown if present. Other statuses show a plain snackbar
        // only for a real id. Example: status ERROR, id -1 and data "no chain" give an error
        // snackbar with that text.
        viewModel.isShowSnackbar().observe(getViewLifecycleOwner(), resultOf -> {
            if (resultOf != null) {
                int id = resultOf.getMessageID();
                switch (resultOf.getStatus()) {
                    case WAIT:
                    case ERROR:
                        if (id != -1) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), id);
                        } else if (resultOf.getData() != null) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), (String) resultOf.getData());
                        }
                        break;
                    default:
                        if (id != -1) {
                            AppUtils.showSnackbar(binding.getRoot(),id);
                        }
                        break;
                }
            }
        });


        viewModel.getCertificates().observe(getViewLifecycleOwner(), items -> {

            // Null or empty lists are skipped, so the adapter keeps whatever it showed before.
            if (items != null && !items.isEmpty()) {
                certificatesAdapter.setItems(items);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ViewModel's LiveData when the view goes away; the ViewModel itself lives as
        // long as this fragment.
        viewModel.clearLiveData();
        this.binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here closes the last dialog created, so a still-showing window is not left
        // behind after the fragment is gone.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
