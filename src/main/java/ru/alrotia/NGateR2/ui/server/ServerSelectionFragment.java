/*
 * Lists saved VPN servers from the view model and lets the user pick the active one, open one for
 * editing, add one, or delete one by swiping. A swipe on a restricted server is refused and the
 * row restored. Otherwise the row's index is stored in the view model, and its observed value
 * opens a confirmation dialog. Confirming asks the view model to remove the server. The removal
 * result, received while the fragment is started, either shows a success snackbar or restores the
 * row.
 */
package ru.alrotia.NGateR2.ui.server;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.data.model.ResultOfRemovingServer;
import ru.alrotia.NGateR2.databinding.FragmentServerSelectionBinding;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.base.BaseFragment;
import ru.alrotia.NGateR2.ui.server.adapter.ServerItemClickListener;
import ru.alrotia.NGateR2.ui.server.adapter.ServerListAdapter;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.common.SwipeToDeleteCallback;
import ru.alrotia.cspNavigationMenu.util.NavigationUtils;

@AndroidEntryPoint
public class ServerSelectionFragment extends Hilt_ServerSelectionFragment {

    private ServerListAdapter adapter;
    private NavController navController;
    private ServerSelectionViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentServerSelectionBinding.inflate(inflater, container, false);

        navController = NavHostFragment.findNavController(this);
        // Scoped to this fragment, so the stored index and list survive configuration changes but
        // are cleared when the fragment is removed.
        viewModel = new ViewModelProvider(this).get(ServerSelectionViewModel.class);

        // Navigates with no arguments, unlike the item click, which passes the server's alias,
        // type and restriction flag.
        binding.fabAddServer.setOnClickListener(v -> NavigationUtils.navigateSafe(navController,
                R.id.action_serverSelectionFragment_to_vpnConfigurationFragment, null));

        adapter = new ServerListAdapter(new ServerListAdapter.ServerDiff(),
                new ServerItemClickListener() {

                    @Override
                    public void onClick(ServerInformation serverInformation) {
                        Bundle bundle = new Bundle();
                        // Key names match the arguments declared for this navigation action; the
                        // alias travels as serverURI.
                        bundle.putString("serverURI", serverInformation.getServerAlias());
                        bundle.putInt("type", serverInformation.getAuthenticationType().getType());
                        bundle.putBoolean("isRestrictions", serverInformation.checkServerInfoFromRestrictions());

                        NavigationUtils.navigateSafe(navController,
                                R.id.action_serverSelectionFragment_to_vpnConfigurationFragment, bundle);
                    }

                    @Override
                    public void onCheckClick(ServerInformation serverInformation) {
                        setSelectedServer(serverInformation);
                    }
                });
        binding.rvServers.setAdapter(adapter);

        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(currentActivity) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int indexServer = viewHolder.getBindingAdapterPosition();
                // The swiped row stays visually removed until notifyItemChanged rebinds it or the
                // list changes.
                deleteVpnServer(indexServer);
            }
        };

        ItemTouchHelper swipeToDeleteItemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        swipeToDeleteItemTouchHelper.attachToRecyclerView(binding.rvServers);

        viewModel.getServerList().observe(getViewLifecycleOwner(),
                servers -> adapter.submitList(servers));

        // LiveData redelivers the stored index to a recreated view, so the dialog reappears after
        // rotation until the index is reset to null.
        viewModel.getIndexOfRemovingServer().observe(getViewLifecycleOwner(), index -> {
            if (index != null) {
                showDeleteServerDialog(index);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribed in onStart and dropped when the base fragment clears its disposables in
        // onStop, so results arrive only while the fragment is started.
        disposables.add(viewModel.getResultOfRemovingServerFlowable().subscribe(result -> {
            if (result.getStatus() == ResultOfRemovingServer.Status.SUCCESS) {
                AppUtils.showSnackbar(binding.getRoot(), R.string.MainMenuRemovedConnection);
            } else {
                // Any status other than SUCCESS puts the swiped row back.
                adapter.notifyItemChanged(result.getPositionInRecyclerView());
            }
            // Marks the result as consumed in the view model after it has been shown.
            viewModel.onResultOfRemovingServerEventHandled();
        }));
    }

    private static String TAG() {
        return "[ServerSelectionFragment] :: ";
    }

    /**
     * Example: swiping the third row passes index 2. A restricted server there shows an error and
     * is redrawn; any other server sets the removing index to 2.
     */
    public void deleteVpnServer(int indexServer) {

        // The index is a position in the adapter's current list, the same list handed to
        // submitList.
        ServerInformation serverInformation = adapter.getCurrentList().get(indexServer);

        if (serverInformation != null) {
            if (serverInformation.checkServerInfoFromRestrictions()) {
                AppUtils.showSnackbarError(currentActivity, binding.getRoot(), R.string.MDMServerCannotBeDeleted);
                adapter.notifyItemChanged(indexServer);
            } else {
                viewModel.setIndexOfRemovingServer(indexServer);
            }
        }
    }

    private void showDeleteServerDialog(int index) {

        ServerInformation serverInformation = adapter.getCurrentList().get(index);

        if (serverInformation != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            // Not cancelable, so the dialog closes only through a button, and each button resets
            // the stored index.
            builder.setCancelable(false);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(getString(R.string.MainMenuRequireRemoveConnection));

            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                viewModel.removeServer(serverInformation.getServerId(), index);
                viewModel.setIndexOfRemovingServer(null);
            });

            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                adapter.notifyItemChanged(index);
                viewModel.setIndexOfRemovingServer(null);
            });

            builder.show();
        }
    }

    private void setSelectedServer(ServerInformation serverInformation) {

        String serverAlias = serverInformation.getServerAlias();

        Logger.d(TAG() + "saving new active server is " + serverAlias);

        // Only the server id is passed on; the alias is used just for the log line.
        viewModel.setActiveServer(serverInformation.getServerId());
    }
}
