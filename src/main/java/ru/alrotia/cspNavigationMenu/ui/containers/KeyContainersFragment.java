/*
 * Shows the key container list and turns user gestures into view model requests, then renders the
 * view models' results as dialogs, snackbars and navigation. onCreateView gets three view models:
 * one scoped to this fragment, a ContainerActionsViewModel scoped to the containers graph entry,
 * and an activity-scoped MainViewModel. onViewCreated starts store initialisation if no result
 * exists yet. The adapter, buttons, swipe, refresh and import handlers are wired, and the list is
 * loaded, only after that result reports SUCCESS. Confirmations go through LiveData: a swipe or
 * menu choice sets a pending container, its observer shows a dialog, and the dialog buttons reset
 * the value to null. Actions chosen elsewhere come back as a saved-state key on this fragment's
 * back stack entry and are consumed on resume.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.items.InnerItem;
import ru.alrotia.ACSP.tools.store.items.common.ListItem;
import ru.alrotia.ACSP.tools.store.model.Error;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilPFX;
import ru.alrotia.ACSP.util.UtilFile;
import ru.alrotia.JCSP.R.attr;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common.MenuOptions;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.ExpandableAdapter;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.common.SwipeToDeleteCallback;
import ru.alrotia.cspNavigationMenu.databinding.FragmentKeyContainersBinding;
import ru.alrotia.cspNavigationMenu.ui.MainViewModel;
import ru.alrotia.cspNavigationMenu.ui.containers.actions.ContainerActionsViewModel;
import ru.alrotia.cspNavigationMenu.util.FabsUtils;
import ru.alrotia.cspNavigationMenu.util.NavigationUtils;

/**
 * Экран "Ключевые контейнеры"
 */
@AndroidEntryPoint
public class KeyContainersFragment extends Hilt_KeyContainersFragment {
    private FragmentActivity activity;
    private FragmentKeyContainersBinding binding;
    private NavController navController;
    /**
     * Progress dialog created from the activity in onCreateView; the progress observer shows and
     * hides it, and onDestroy dismisses it.
     */
    private Dialog dialog;

    private KeyContainersViewModel viewModel;
    private MainViewModel mainViewModel;
    private ContainerActionsViewModel containerActionsViewModel;

    /**
     * Assigned only inside the store-initialisation SUCCESS branch, so every observer that touches
     * the adapter relies on that branch having run first.
     */
    private ExpandableAdapter containerAdapter;

    /**
     * Folder picker for loading an existing container. A cancelled pick gives a null uri and is
     * ignored. An existing folder becomes the pending container to add, and that observer runs the
     * duplicate check.
     */
    private final ActivityResultLauncher<Uri> selectFolder =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), uri ->
            {
                if (uri != null) {
                    DocumentFile containerFolder = DocumentFile.fromTreeUri(activity, uri);
                    if (containerFolder != null && containerFolder.exists()) {
                        viewModel.setContainerToAdd(containerFolder);
                    } else {
                        AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.CCContainerNotExist);
                    }
                }
            });
    /**
     * File picker for PFX import; the MIME filter accepts any type, so the extension check is done
     * later in onClickAddPFX.
     */
    private final ActivityResultLauncher<String[]> selectFile =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri ->
            {
                if (uri != null) {
                    onClickAddPFX(uri);
                }
            });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentKeyContainersBinding.inflate(inflater, container, false);
        activity = requireActivity();
        navController = NavHostFragment.findNavController(this);
        NavBackStackEntry entry = navController.getBackStackEntry(R.id.containers);
        viewModel = new ViewModelProvider(this).get(KeyContainersViewModel.class);
        // Scoped to the containers navigation entry rather than to this fragment, so every
        // destination that asks the same entry gets this same instance and the selected container
        // it holds.
        containerActionsViewModel = new ViewModelProvider(entry).get(ContainerActionsViewModel.class);
        // Activity scope makes this instance common to all fragments of the activity, including
        // its store initialisation result.
        mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);

        dialog = AppUtils.getProgressDialog(activity);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialisation starts only while the shared result is still null, so a result already
        // produced in this activity is reused.
        if (mainViewModel.getInitCSPAndStoreResult().getValue() == null) {
            mainViewModel.initCSPAndStore(activity, "CSPNavigationMenu");
        }
        addObserver();
        addObserverToSelectedAction();
    }

    private void addObserver() {
        // Null values are ignored; true shows the dialog, false dismisses it only when it is
        // showing.
        viewModel.isShowProgressBar().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                if (value) {
                    dialog.show();
                } else if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Forwards the main view model's progress state into this screen's progress LiveData, so
        // one dialog covers both store initialisation and container operations.
        mainViewModel.isShowProgressBar().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                viewModel.isShowProgressBar().setValue(value);
            }
        });

        mainViewModel.getInitCSPAndStoreResult().observe(getViewLifecycleOwner(), result -> {
            // Any non-SUCCESS result leaves the list without an adapter and the buttons, swipe and
            // FAB without handlers.
            if (result.getStatus() == ResultOf.Status.SUCCESS) {
                // A tap stores the item's position and the item itself in the shared actions view
                // model before navigating. The later selectedAction handling and the row refresh
                // both work from that stored item.
                containerAdapter = new ExpandableAdapter(false, null, null, null, (item, position) ->
                {
                    item.setPosition(position);
                    //Запоминаем выбранный контейнер
                    containerActionsViewModel.getSelectedContainer().setValue(item);
                    NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_containerActionsFragment, null);
                });

                binding.rvKeyContainers.setAdapter(containerAdapter);
                // Load and create are shown and wired only when the boolean resource is false; the
                // FAB import handler below is wired in either case.
                if (!getResources().getBoolean(R.bool.replaceCreateButtonWithImportPFX)) {
                    binding.containersButtonsLayout.containersButtons.setVisibility(View.VISIBLE);
                    binding.containersButtonsLayout.load.setOnClickListener(v -> selectFolder.launch(Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADocuments")));
                    binding.containersButtonsLayout.create.setOnClickListener(v -> NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_keyGenerationFragment, null));
                }

                // A swipe does not delete directly: the item is flagged as swiped and made the
                // pending deletion, and the confirmation observer decides. A cancel or a failed
                // result redraws the row at its stored position, which puts the swiped row back.
                SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(activity) {
                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        int position = viewHolder.getBindingAdapterPosition();
                        // The cast assumes the item at any swiped position is an InnerItem.
                        InnerItem itemToDelete = (InnerItem) containerAdapter.getItems().get(position);
                        itemToDelete.setPosition(position);
                        itemToDelete.setSwipe(true);
                        viewModel.setContainerToDelete(itemToDelete);
                    }
                };
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
                itemTouchHelper.attachToRecyclerView(binding.rvKeyContainers);

                binding.containersSwipeRefresh.setOnRefreshListener(() ->
                {
                    viewModel.obtainContainers(activity);
                    // The indicator is stopped right after the reload request starts, without
                    // waiting for its result.
                    binding.containersSwipeRefresh.setRefreshing(false);
                });

                binding.fab.setOnClickListener(v -> selectFile.launch(new String[]{"*/*"}));

                // The list is requested only while the view model has none, so a recreated view
                // reuses the list it already holds.
                if (viewModel.getContainers().getValue() == null) {
                    viewModel.obtainContainers(activity);
                }
                activity.getIntent().setData(null);

                viewModel.applyIntent(activity, getArguments());
            }
        });

        // Each new list replaces the adapter contents, and the empty-state text shows only for an
        // empty list.
        viewModel.getContainers().observe(getViewLifecycleOwner(), containers -> {
            binding.tvEmptyContainers.setVisibility(containers.isEmpty() ? View.VISIBLE : View.GONE);
            containerAdapter.setItems(containers);
        });

        viewModel.isShowSnackbar().observe(getViewLifecycleOwner(), result ->
        {
            if (result != null) {
                InnerItem changedItemToShow = result.getData();
                Error error = result.getError();
                switch (result.getStatus()) {
                    // WAIT and ERROR share this path. A message ID other than -1 takes precedence
                    // over the error's status message. An item that came from a swipe has its flag
                    // cleared and its row redrawn, so it slides back.
                    case WAIT:
                    case ERROR:
                        if (result.getMessageID() != -1) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), result.getMessageID());
                        } else if (error != null && error.getStatusMessage() != null) {
                            AppUtils.showSnackbarError(activity, binding.getRoot(), error.getStatusMessage());
                        }

                        if (changedItemToShow != null && changedItemToShow.isSwipe()) {
                            changedItemToShow.setSwipe(false);
                            containerAdapter.notifyItemChanged(changedItemToShow.getPosition());
                        }
                        break;

                    // With an item, the message resource is a format template filled with the
                    // item's alias: a template holding one %s and alias key1 yields the text with
                    // key1 in place of %s. Without an item, the message ID is tried first, then
                    // the error message.
                    default:
                        if (changedItemToShow != null) {
                            String text = String.format(getString(result.getMessageID()), changedItemToShow.getObjectDescriptor().getObjectAlias());
                            AppUtils.showSnackbar(binding.getRoot(), text);
                        } else if (result.getMessageID() != -1) {
                            AppUtils.showSnackbar(binding.getRoot(), result.getMessageID());
                        } else if (error != null && error.getStatusMessage() != null) {
                            AppUtils.showSnackbar(binding.getRoot(), error.getStatusMessage());
                        }
                }
            }
        });

        // An installed container is appended to a copy of the adapter list and published as the
        // new list. The containers observer then redraws the adapter from that list, rather than
        // the adapter's own list being changed.
        containerActionsViewModel.getInstalledContainer().observe(getViewLifecycleOwner(), resultOf ->
        {
            if (resultOf != null) {
                if (resultOf.getMessageID() != -1) {
                    AppUtils.showSnackbar(binding.getRoot(), resultOf.getMessageID());
                }

                List<ListItem> items = new ArrayList<>(containerAdapter.getItems());
                items.add(resultOf.getData());
                viewModel.getContainers().setValue(items);
            }
        });

        containerActionsViewModel.isShowSnackbar().observe(getViewLifecycleOwner(), resultOf ->
        {
            // Only results with a message ID are shown; SUCCESS gets a normal snackbar, any other
            // status an error one.
            if (resultOf != null && resultOf.getMessageID() != -1) {
                if (resultOf.getStatus() == ResultOf.Status.SUCCESS) {
                    AppUtils.showSnackbar(binding.getRoot(), resultOf.getMessageID());
                } else {
                    AppUtils.showSnackbarError(activity, binding.getRoot(), resultOf.getMessageID());
                }
            }
        });

        viewModel.getPfxSavingResult().observe(getViewLifecycleOwner(), resultOf ->
        {
            if (resultOf != null) {
                Error error = resultOf.getError();
                if (error != null) {
                    // Only error status codes 7 and 8 open the PFX password dialog, using the PFX
                    // carried in the result. Other codes, and results without an error, are
                    // ignored here.
                    switch (error.getStatusCode()) {
                        case 7:
                        case 8:
                            showPFXDialog(resultOf.getData());
                            break;
                    }
                }
            }
        });

        // The folder name is checked against a copy of the current list. A duplicate needs the
        // user's confirmation and then calls onClickAdd with true; a new name calls it directly
        // with false. Both dialog buttons reset the pending value, so the LiveData does not
        // deliver the same folder to a new observer.
        viewModel.getContainerToAdd().observe(getViewLifecycleOwner(), containerFolder ->
        {
            if (containerFolder != null) {
                List<ListItem> items = new ArrayList<>(containerAdapter.getItems());
                if (viewModel.containerExists(activity, items, containerFolder.getName())) {
                    new MaterialAlertDialogBuilder(activity)
                            .setCancelable(false)
                            .setTitle(R.string.Warning)
                            .setMessage(getString(R.string.CCContainerAlreadyExists))
                            .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            {
                                viewModel.setContainerToAdd(null);
                                viewModel.onClickAdd(activity, items, containerFolder, true);
                            })
                            .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                                    viewModel.setContainerToAdd(null))
                            .show();
                } else {
                    viewModel.onClickAdd(activity, items, containerFolder, false);
                }
            }
        });

        viewModel.getContainerToDelete().observe(getViewLifecycleOwner(), item ->
        {
            if (item != null) {
                // This confirmation is shared by swipe and the DELETE menu action, and its message
                // template is filled with the container alias. Cancel resets the pending value and
                // redraws the row at the stored position, restoring a swiped row. OK resets it and
                // passes a copy of the list, with the item, to onClickDelete.
                new MaterialAlertDialogBuilder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.Warning)
                        .setMessage(String.format(getString(R.string.MNConfirmDeletingContainer), item.getObjectDescriptor().getObjectAlias()))
                        .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        {
                            viewModel.setContainerToDelete(null);
                            viewModel.onClickDelete(new ArrayList<>(containerAdapter.getItems()), item);
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                        {
                            viewModel.setContainerToDelete(null);
                            containerAdapter.notifyItemChanged(item.getPosition());
                        })
                        .show();
            }
        });

        viewModel.isShowSnackbarWithClearAction().observe(getViewLifecycleOwner(), resultOf ->
        {
            if (resultOf != null && resultOf.getMessage() != null) {
                // The action button calls clear() on the result's data. Any status other than
                // SUCCESS tints the snackbar with the colour that the theme's colorError attribute
                // resolves to.
                Snackbar snackbar = Snackbar.make(binding.getRoot(), resultOf.getMessage(), Snackbar.LENGTH_LONG)
                        .setAction(
                                getString(R.string.DeleteQr),
                                v -> resultOf.getData().clear()
                        );
                if (resultOf.getStatus() != ResultOf.Status.SUCCESS) {
                    TypedValue typedValue = new TypedValue();
                    // With resolveRefs set to true, a reference attribute is followed to the final
                    // value, so data holds the colour itself.
                    activity.getTheme().resolveAttribute(attr.colorError, typedValue, true);
                    int color = typedValue.data;
                    snackbar.setBackgroundTint(color);
                }
                snackbar.show();
            }
        });
    }

    /**
     * Consumes a MenuOptions constant name stored under selectedAction in this fragment's own back
     * stack entry. The value is checked on that entry's ON_RESUME, that is, each time this screen
     * comes back to the front.
     */
    private void addObserverToSelectedAction() {
        NavBackStackEntry entry = navController.getBackStackEntry(R.id.keyContainersFragment);

        LifecycleEventObserver eventObserver = (owner, event) ->
        {
            if (event.equals(Lifecycle.Event.ON_RESUME)) {
                if (entry.getSavedStateHandle().contains("selectedAction")) {
                    // Чтобы повторно не обрабатывать при возврате
                    MenuOptions selectedAction = MenuOptions.valueOf(entry.getSavedStateHandle().get("selectedAction"));
                    entry.getSavedStateHandle().remove("selectedAction");

                    // Without a selected container the action is dropped; its key has already been
                    // removed.
                    InnerItem selectedContainer = containerActionsViewModel.getSelectedContainer().getValue();
                    if (selectedContainer != null) {
                        switch (selectedAction) {
                            case COPY:
                                NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_copyingContainerFragment, null);
                                break;
                            // DELETE does not navigate; it reuses the same pending-deletion
                            // confirmation as a swipe.
                            case DELETE:
                                viewModel.setContainerToDelete(selectedContainer);
                                break;
                            case INFO:
                                NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_containerInfoFragment, null);
                                break;
                            case VIEW_CERTIFICATE:
                                NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_viewCertificatesFragment, null);
                                break;
                            case EXPORT_CERTIFICATE:
                                NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_exportingCertificateFragment, null);
                                break;
                            case IMPORT_CERTIFICATE:
                                NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_importingCertificateFragment, null);
                                break;
                            case CHANGE_PASSWORD:
                                NavigationUtils.navigateSafe(navController, R.id.action_keyContainersFragment_to_containerPasswordFragment, null);
                                break;
                        }
                    }
                }
            }
        };
        // The entry's lifecycle outlives this view, so the observer is removed when the view
        // lifecycle reaches ON_DESTROY. Without that, each recreated view would add another
        // observer for the same key.
        entry.getLifecycle().addObserver(eventObserver);
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                entry.getLifecycle().removeObserver(eventObserver);
            }
        });
    }

    /**
     * Only names with the extension pfx, in any letter case, are read; a null DocumentFile is
     * ignored without a message. The stream is copied into memory in 8192-byte chunks, wrapped in
     * UtilPFX and passed to importPfx with null as the second argument. Any exception while
     * reading or importing is logged and shown as a not-saved error.
     */
    private void onClickAddPFX(Uri uri) {
        DocumentFile file = DocumentFile.fromSingleUri(activity, uri);
        if (file != null) {
            String fileExtension = UtilFile.extractFileExtension(file.getName());
            if (fileExtension != null && fileExtension.equalsIgnoreCase("pfx")) {
                try {
                    byte[] buffer;
                    try (InputStream is = activity.getContentResolver().openInputStream(file.getUri())) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        int n;
                        while ((n = is.read(chunk)) > 0) bos.write(chunk, 0, n);
                        buffer = bos.toByteArray();
                    }

                    UtilPFX pfx = new UtilPFX(buffer);
                    viewModel.importPfx(pfx, null);
                } catch (Exception e) {
                    Logger.e(e.getMessage(), e);
                    AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.PFXNotSaved);
                }
            } else {
                AppUtils.showSnackbarError(activity, binding.getRoot(), R.string.ICInstallationUnknownFileExtension);
            }
        }
    }

    /**
     * With no key entry in the PFX map, the dialog uses the plain password label, input type 301
     * and no PIN watcher. Otherwise the first key in map iteration order supplies the alias for
     * the container-password template, the PIN watcher is enabled and type 2109 is used. A null
     * PFX shows nothing.
     */
    private void showPFXDialog(UtilPFX pfx) {
        if (pfx != null) {
            int titleRes = R.string.PFXLabelPassword;
            //Флаг, нужно ли "следить" за длиной введенного PIN
            boolean pinWatcherEnabled = false;
            int inputTypeForTitle = 301;
            String replacedMsg;
            Map<UtilPFX.PfxItemInfo, ?> map = pfx.getKeyCertMap();
            UtilPFX.PfxItemInfo itemInfo = null;
            if (map != null && !map.isEmpty()) {
                itemInfo = map.keySet().iterator().next();
            }

            if (itemInfo == null) {
                replacedMsg = getString(titleRes);
            } else {
                titleRes = R.string.StoreKeyContainerPassword;
                pinWatcherEnabled = true;
                replacedMsg = String.format(getString(titleRes), itemInfo.getAlias());
                inputTypeForTitle = 2109;
            }

            Bundle bundle = new Bundle();
            // The PFX goes into the dialog arguments as a Serializable, together with the cancel
            // flag, message, PIN-watcher flag and input type under these keys.
            bundle.putSerializable("pfx", pfx);
            bundle.putBoolean("CANCEL_ENABLED", true);
            bundle.putString("REPLACED_MESSAGE", replacedMsg);
            bundle.putBoolean("PIN_WATCHER_ENABLED", pinWatcherEnabled);
            bundle.putInt("PIN_TYPE", inputTypeForTitle);

            PfxDialogFragment pfxDialogFragment = new PfxDialogFragment();
            pfxDialogFragment.setArguments(bundle);
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than to the activity.
            pfxDialogFragment.show(getChildFragmentManager(), "dialog");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FabsUtils.showFabs(binding.fab, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.clearLiveData();
        containerActionsViewModel.clearLiveData();
        mainViewModel.clearLiveData();
        // Nulled after super so the finished view is not kept through the binding. The next
        // onCreateView sets it again before any observer is registered.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here rather than in onDestroyView because the dialog was built from the
        // activity, not from this fragment's view.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
