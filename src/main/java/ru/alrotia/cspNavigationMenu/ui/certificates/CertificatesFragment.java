/*
 * Shows the certificate list and routes user actions to view models. When the view is created, it
 * starts provider and store initialization through the activity-scoped MainViewModel, but only if
 * no result exists yet. Only after a SUCCESS result does it build the adapter, the
 * swipe-to-delete, refresh and FAB handlers, load certificates and apply the launch intent.
 * CertificatesViewModel does the list work and posts changes back as LiveData.
 * CertificateActionsViewModel shares the selected certificate with the actions screen, whose
 * chosen action comes back under the saved-state key selectedAction.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.security.cert.X509Certificate;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.URIManager.UriContentDecoder;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.ExpandableAdapter;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.common.SwipeToDeleteCallback;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.listeners.InnerItemClickListener;
import ru.alrotia.cspNavigationMenu.databinding.FragmentCertificatesBinding;
import ru.alrotia.cspNavigationMenu.ui.MainViewModel;
import ru.alrotia.cspNavigationMenu.ui.certificates.actions.CertificateActionsViewModel;
import ru.alrotia.cspNavigationMenu.util.NavigationUtils;

@AndroidEntryPoint
public class CertificatesFragment extends Hilt_CertificatesFragment {
    private FragmentCertificatesBinding binding;
    private NavController navController;
    private FragmentActivity activity;
    private CertificatesViewModel viewModel;
    private CertificateActionsViewModel certificateActionsViewModel;
    private MainViewModel mainViewModel;
    private ExpandableAdapter certificatesAdapter;
    /**
     * Progress dialog created in onCreateView. It is shown and hidden by the progress observer and
     * dismissed for the last time in onDestroy.
     */
    private Dialog dialog;

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment reaches CREATED. The picker returns null when cancelled; otherwise the
     * chosen URI and the currently selected certificate go to onClickDownload.
     */
    private final ActivityResultLauncher<String> createFile = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("*/*"),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri result) {
                    if (result != null) {
                        InnerItem item = certificateActionsViewModel.getSelectedCert().getValue();

                        if (item != null) {
                            viewModel.onClickDownload(activity, activity.getContentResolver(), item, result);
                        }
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCertificatesBinding.inflate(inflater, container, false);
        activity = requireActivity();

        navController = NavHostFragment.findNavController(this);
        // getBackStackEntry throws IllegalArgumentException if R.id.certificates is not on the
        // back stack.
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.certificates);

        // There are three scopes. The list model lives per fragment. The actions model lives per
        // back stack entry, so the actions screen sees the same selected certificate.
        // MainViewModel lives per activity, so initialization is shared across fragments.
        viewModel = new ViewModelProvider(this).get(CertificatesViewModel.class);
        certificateActionsViewModel = new ViewModelProvider(navBackStackEntry).get(CertificateActionsViewModel.class);
        mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);

        dialog = AppUtils.getProgressDialog(activity);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The value is null only before any run has reported, so a recreated view reuses the
        // earlier result instead of initializing again.
        if (mainViewModel.getInitCSPAndStoreResult().getValue() == null) {
            mainViewModel.initCSPAndStore(activity, "CSPNavigationMenu");
        }

        addObserver();
        addObserverToSelectedAction();
    }

    private void addObserver() {
        // A null value, as set when LiveData is cleared, is ignored. The dismiss branch checks
        // isShowing, so repeated false values are harmless.
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), isShow -> {
            if (isShow != null) {
                if (isShow) {
                    dialog.show();
                } else {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
            }
        });

        // The stored result is delivered again whenever the view is recreated, so everything below
        // reruns with a fresh adapter. A WAIT or ERROR result leaves the list without an adapter.
        mainViewModel.getInitCSPAndStoreResult().observe(getViewLifecycleOwner(), result -> {
            if (result.getStatus() == ResultOf.Status.SUCCESS) {
                // Clicks pass the adapter's source list so the view model can change it.
                // onMenuClick records the tapped position in the item before sharing it, so later
                // results can target that row.
                certificatesAdapter = new ExpandableAdapter(true, item -> viewModel.onHeaderClick(certificatesAdapter.getSourceList(), item), new InnerItemClickListener() {
                    @Override
                    public void onClick(@NonNull InnerItem item, int position) {
                        viewModel.onCertClick(certificatesAdapter.getSourceList(), item, position);
                    }

                    @Override
                    public void onMenuClick(@NonNull InnerItem item, int position) {
                        item.setPosition(position);
                        certificateActionsViewModel.getSelectedCert().setValue(item);
                        NavigationUtils.navigateSafe(navController, R.id.action_certificatesFragment_to_certificateActionsFragment, null);
                    }
                }, null, null);
                binding.rvCertificates.setAdapter(certificatesAdapter);

                SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(activity) {
                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        // The position indexes getItems, the adapter's displayed list, while
                        // deletion receives getSourceList. The item therefore records its position
                        // and a swipe flag before onClickDelete.
                        int position = viewHolder.getBindingAdapterPosition();
                        InnerItem item = (InnerItem) certificatesAdapter.getItems().get(position);
                        item.setPosition(position);
                        item.setSwipe(true);
                        viewModel.onClickDelete(activity, certificatesAdapter.getSourceList(), item);
                    }
                };

                new ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.rvCertificates);

                binding.fab.setOnClickListener(l -> NavigationUtils.navigateSafe(navController, R.id.action_certificatesFragment_to_installingCertificateFragment, null));

                // The spinner is cleared straight away; the refreshed data arrives through the
                // getCertificates observer.
                binding.srlSwipeRefresh.setOnRefreshListener(() -> {
                    viewModel.obtainCertificates();
                    binding.srlSwipeRefresh.setRefreshing(false);
                });

                // Only the first load fetches; on a recreated view the list retained in the view
                // model is delivered again by its observer.
                if (viewModel.getCertificates().getValue() == null) {
                    viewModel.obtainCertificates();
                }

                Intent intent = activity.getIntent();

                // Consume the launch URI so it is applied only once
                Uri data = intent.getData();
                intent.setData(null);
                // applyIntent receives the URI even when it is null, together with this
                // destination's arguments.
                viewModel.applyIntent(activity, data, getArguments());
            }
        });

        // Uses the adapter created in the SUCCESS branch above, whose observer is registered
        // first.
        viewModel.getCertificates().observe(getViewLifecycleOwner(), items -> {
            certificatesAdapter.setItems(items);
        });

        viewModel.getSharedFile().observe(getViewLifecycleOwner(), file -> {
            if (file != null) {
                // getUriForFile throws IllegalArgumentException unless the file lies under a path
                // that the provider named by file_provider_name shares.
                Uri fileUri = FileProvider.getUriForFile(activity, getString(R.string.file_provider_name), file);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                activity.startActivity(Intent.createChooser(intent, null));
            }
        });

        viewModel.getMessage().observe(getViewLifecycleOwner(), message -> {
            if (message != null) {
                // WAIT and ERROR use the error snackbar and every other status uses the plain one.
                // A message ID other than -1 takes precedence over data, which is then cast to
                // String.
                switch (message.getStatus()) {
                    case WAIT:
                    case ERROR:
                        if (message.getMessageID() != -1) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), message.getMessageID());
                        } else if (message.getData() != null) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), (String) message.getData());
                        }
                        break;
                    default:
                        if (message.getMessageID() != -1) {
                            AppUtils.showSnackbar(binding.getRoot(), message.getMessageID());
                        } else if (message.getData() != null) {
                            AppUtils.showSnackbar(binding.getRoot(), (String) message.getData());
                        }
                        break;
                }
            }
        });

        viewModel.getChangedPosition().observe(getViewLifecycleOwner(), position -> {
            if (position != null) {
                certificatesAdapter.notifyItemChanged(position);
            }
        });

        viewModel.isShowSnackbarWithCancelAction().observe(getViewLifecycleOwner(),
                certificateItem -> {
                    if (certificateItem != null) {
                        InnerItem innerItem = certificateItem.getData();
                        // The subject common name fills the placeholder of the message resource;
                        // Cancel hands the item and the source list to onClickCancel.
                        Snackbar.make(binding.getRoot(), String.format(getString(certificateItem.getMessageID()),
                                        innerItem.getObjectDescriptor().getCertificateFields().getSubjectCommonName()),
                                        Snackbar.LENGTH_LONG)
                                .setAction(android.R.string.cancel, l -> viewModel.onClickCancel(activity,
                                        certificatesAdapter.getSourceList(), innerItem)).show();
                    }
                });

        viewModel.isShowSnackbarWithClearAction().observe(getViewLifecycleOwner(),
                result -> {
                    if (result != null && result.getMessage() != null) {
                        Snackbar snackbar = Snackbar.make(binding.getRoot(), result.getMessage(), Snackbar.LENGTH_LONG);
                        // The result's data must be a UriContentDecoder for this cast; its clear
                        // runs from the snackbar button.
                        snackbar.setAction(getString(R.string.DeleteQr), l -> ((UriContentDecoder) result.getData()).clear());

                        // Results that are not SUCCESS tint the snackbar with the theme's
                        // colorError. resolveAttribute is called with true so that references are
                        // followed and data holds the final color.
                        if (result.getStatus() != ResultOf.Status.SUCCESS) {
                            int errorColor;
                            TypedValue typedValue = new TypedValue();
                            Resources.Theme theme = activity.getTheme();
                            theme.resolveAttribute(ru.alrotia.JCSP.R.attr.colorError, typedValue, true);
                            errorColor = typedValue.data;
                            snackbar.setBackgroundTint(errorColor);
                        }

                        snackbar.show();
                    }
                });

        // A certificate installed on another screen comes back through the shared actions model. A
        // message resource takes precedence over the error's status text. The new data is then
        // added, and the list scrolls to the index returned by onClickAdd.
        certificateActionsViewModel.getInstalledCertificate().observe(getViewLifecycleOwner(), listResultOf -> {
            if (listResultOf != null) {
                if (listResultOf.getMessageID() != -1) {
                    AppUtils.showSnackbar(binding.getRoot(), listResultOf.getMessageID());
                } else if (listResultOf.getError() != null && listResultOf.getError().getStatusMessage() != null) {
                    AppUtils.showSnackbar(binding.getRoot(), listResultOf.getError().getStatusMessage());
                }

                int position = viewModel.onClickAdd(certificatesAdapter.getSourceList(), listResultOf.getData());
                binding.rvCertificates.scrollToPosition(position);
            }
        });
    }

    private void addObserverToSelectedAction() {
        // Reads this destination's own entry, R.id.certificatesFragment, whose saved state is
        // where the chosen action arrives.
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.certificatesFragment);

        LifecycleEventObserver observer = ((lifecycleOwner, event) -> {
            // Checked on each ON_RESUME, so a returned choice is handled once the screen is active
            // again. valueOf needs the stored string to be a MenuOptions constant name, and the
            // key is removed right after reading so the action runs only once.
            if (event.equals(Lifecycle.Event.ON_RESUME) && navBackStackEntry.getSavedStateHandle().contains("selectedAction")) {
                MenuOptions menuOption = MenuOptions.valueOf(navBackStackEntry.getSavedStateHandle().get("selectedAction"));
                navBackStackEntry.getSavedStateHandle().remove("selectedAction");

                InnerItem item = certificateActionsViewModel.getSelectedCert().getValue();

                if (item != null) {
                    // Any option other than SHARE, DOWNLOAD and BUILD_CHAIN deletes the selected
                    // certificate.
                    switch (menuOption) {
                        case SHARE:
                            viewModel.onClickShared(activity.getFilesDir(), item);
                            break;
                        case DOWNLOAD:
                            createFile(item);
                            break;
                        case BUILD_CHAIN:
                            X509Certificate[] certificates = item.getObjectDescriptor().getCertificates();

                            if (certificates == null) {
                                AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.MNCertificatesNotFound);
                            } else {
                                // The chain screen gets the certificate's storage type, store type
                                // and alias as strings rather than the item itself.
                                Bundle args = new Bundle();
                                args.putString("storageType", item.getObjectDescriptor().getStorageType().toString());
                                args.putString("storeType", item.getObjectDescriptor().getStoreType());
                                args.putString("alias", item.getObjectDescriptor().getObjectAlias());

                                NavigationUtils.navigateSafe(navController, R.id.action_certificatesFragment_to_certificateChainFragment, args);
                            }
                            break;
                        default:
                            viewModel.onClickDelete(activity, certificatesAdapter.getSourceList(), item);
                            break;
                    }
                }
            }
        });

        // The observer follows the back stack entry's lifecycle and is removed with the view.
        navBackStackEntry.getLifecycle().addObserver(observer);
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.getLifecycle().removeObserver(observer);
            }
        });
    }

    private void createFile(@NonNull InnerItem item) {
        // Needs a non-null, non-empty certificate array. toByteArray is big-endian two's
        // complement, so a serial of 128 yields two bytes, 00 and 80, before toHex builds the
        // suggested name.
        String serial = HexString.toHex(item.getObjectDescriptor().getCertificates()[0].getSerialNumber().toByteArray(), true);
        createFile.launch(serial + ".cer");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three models clear their transient LiveData here. MainViewModel keeps its init
        // result, which the next onViewCreated checks; the binding is dropped because the view is
        // gone while the fragment may live on.
        viewModel.clearLiveData();
        certificateActionsViewModel.clearLiveData();
        mainViewModel.clearLiveData();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog outlives view recreation and is dismissed only when the fragment itself is
        // destroyed.
        if (dialog != null) dialog.dismiss();
    }
}
