/*
 * Shows the key-store type picker, the key-alias picker and the key password field for certificate
 * authentication, and keeps them in step with a CertificateAuthenticationViewModel. User actions
 * go to the view model as events: LOAD_KEY_CONTAINERS on a type selection, a refresh or a device
 * change, and DESTROY_VIEW when state is saved. onStart renders each state the view model
 * publishes and then sends CLEAR_SUBJECT, so that state is not delivered again. The saved server
 * comes from the parent's VpnConfigurationViewModel. It is requested only once the main view model
 * reports a finished CSP init result, and that is also when the listeners and the device receiver
 * are attached.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.common.DialogContent;
import ru.alrotia.ACSP.tools.receiver.DeviceConnectionReceiver;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.ProviderInit;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.CertificateAuthenticationEvent;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.CertificateAuthenticationState;
import ru.alrotia.NGateR2.databinding.FragmentCertificateAuthenticationBinding;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.MainViewModel;
import ru.alrotia.NGateR2.ui.vpnConfiguration.VpnConfigurationViewModel;

@AndroidEntryPoint
public class CertificateAuthenticationFragment extends Hilt_CertificateAuthenticationFragment<FragmentCertificateAuthenticationBinding> {

    private CertificateAuthenticationViewModel viewModel;
    private VpnConfigurationViewModel vpnConfigurationViewModel;
    private ArrayAdapter<String> keyStoreTypeAdapter;
    private ArrayAdapter<String> keyAliasAdapter;

    /**
     * Stays true until the first finished alias list is shown or a restored state is rendered. It
     * gates the saved-container check and the saved-alias selection in updateKeyContainersView,
     * which run only when editing.
     */
    private boolean isFirstLoad = true;
    /**
     * Stays null until the CSP init result arrives, so onDestroyView can run before anything was
     * registered; the unregister helper skips null.
     */
    private DeviceConnectionReceiver connectionReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCertificateAuthenticationBinding.inflate(inflater, container, false);

        // Scoped to this fragment, so the view model and its state outlive view recreation, and
        // the DESTROY_VIEW restore path depends on that.
        viewModel = new ViewModelProvider(this).get(CertificateAuthenticationViewModel.class);
        // Scoped to the parent fragment, so this page reads the saved server that the parent's
        // view model holds.
        vpnConfigurationViewModel = new ViewModelProvider(requireParentFragment()).get(VpnConfigurationViewModel.class);

        // Item 0 of this list is the default type that setDefaultValuesOnView falls back to.
        List<String> keyStoreTypes = UtilKeyStore.getKeyStoreTypes(currentActivity);
        keyStoreTypeAdapter = new ArrayAdapter<>(currentActivity, R.layout.auto_complete_text_view_item, keyStoreTypes);
        binding.tvKeyStoreType.setAdapter(keyStoreTypeAdapter);

        // Starts empty. It is filled either from a loaded alias list in updateKeyContainersView or
        // from the aliases restored in onStart.
        keyAliasAdapter = new ArrayAdapter<>(currentActivity, R.layout.auto_complete_text_view_item, new ArrayList<>());
        binding.tvKeyAlias.setAdapter(keyAliasAdapter);

        // Skips results still in WAIT and those whose error status code is -2. Any other result
        // subscribes to the saved server, attaches the list listeners and registers the device
        // receiver.
        new ViewModelProvider(currentActivity).get(MainViewModel.class).getInitCSPResult().observe(getViewLifecycleOwner(), result -> {
            if (result.getStatus() == ResultOf.Status.WAIT || result.getError().getStatusCode() == -2) {
                return;
            }

            // Each saved server emitted becomes a SET_SAVED_SERVER event. The view model accepts
            // only the first one, because it ignores the event once a server is stored.
            disposables.add(
                    vpnConfigurationViewModel.getSavedServer().subscribe(savedServer -> viewModel.setEvent(new CertificateAuthenticationEvent(
                        CertificateAuthenticationEvent.ConfigurationEvent.SET_SAVED_SERVER, savedServer
                    )))
            );


            binding.tvKeyStoreType.setOnItemClickListener((parent, view, position, id) -> {
                // Clears the alias before reloading, so an alias from the previously chosen store
                // is not left showing.
                binding.tvKeyAlias.setText(null, false);
                String keyStoreType = (String) parent.getItemAtPosition(position);
                refreshInternal(keyStoreType);
            });

            binding.ivRefresh.setOnClickListener(view -> refreshInternal());
            // Reloads the aliases for the type currently in the field whenever the receiver
            // reports a device change.
            connectionReceiver = RegisterDeviceConnectionReceiver.registerDeviceReceiver(currentActivity, devices -> refreshInternal());
        });

        binding.tilKeyPassword.setHelperText(getString(R.string.ConnectionRequiredPassword));

        // Hides the keyboard once the password field loses focus.
        binding.etKeyPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                closeKeyboard(binding.etKeyPassword);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only states whose waiting state is not NONE arrive here, because of the view model's
        // filter. The progress dialog is shown while the result is WAIT and dismissed otherwise.
        disposables.add(viewModel.getState().subscribe(state -> {
            ResultOf<List<String>> result = state.getResult();

            if (result != null && result.getStatus() == ResultOf.Status.WAIT) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Восстановление состояния при изменении конфигурации.
            if (state.isViewIsDestroyed()) {
                // This clears isFirstLoad so the saved-alias check and its error dialogs in
                // updateKeyContainersView run only on the first load, not after recreation.
                isFirstLoad = false;

                // Passing false restores the text without filtering the adapter, so no dropdown
                // opens during the restore.
                binding.tvKeyStoreType.setText(state.getSelectedKeyStoreType(), false);
                binding.tvKeyAlias.setText(state.getSelectedKeyAlias(), false);

                List<String> aliases = state.getKeyAliases();

                // An empty restored list disables the alias and password fields. A non-empty list
                // only refills the adapter and leaves the enabled state as it is.
                if (aliases.isEmpty()) {
                    binding.tilKeyAlias.setEnabled(false);
                    binding.tilKeyPassword.setEnabled(false);
                } else {
                    keyAliasAdapter.clear();
                    keyAliasAdapter.addAll(aliases);
                    keyAliasAdapter.notifyDataSetChanged();
                }
            }

            ServerInformation information = state.getServer();

            // SETTING_SAVED_SERVER fills in the defaults, which also triggers a load.
            // LOADING_KEY_CONTAINERS renders the list; its WAIT result is ignored inside
            // updateKeyContainersView. DESTROYING_VIEW is handled only by the restore block above.
            switch (state.getIsWaiting()) {
                case SETTING_SAVED_SERVER:
                    setDefaultValuesOnView(information);
                    break;
                case LOADING_KEY_CONTAINERS:
                    updateKeyContainersView(information, result, state.isActionEdit());
                    break;
            }

            // Resets the view model to NONE and clears viewIsDestroyed once this state is handled.
            // After that the filter hides the state until a new waiting state is set.
            viewModel.setEvent(new CertificateAuthenticationEvent(CertificateAuthenticationEvent.ConfigurationEvent.CLEAR_SUBJECT));
        }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current type and alias texts in the view model, so the restore block in
        // onStart can put them back after recreation.
        if (binding != null) {
            viewModel.setEvent(new CertificateAuthenticationEvent(
                    CertificateAuthenticationEvent.ConfigurationEvent.DESTROY_VIEW,
                    String.valueOf(binding.tvKeyStoreType.getText()),
                    String.valueOf(binding.tvKeyAlias.getText())
            ));
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Reloads the aliases for whatever type text is in the field. Empty text makes the view model
     * return an empty list.
     */
    private void refreshInternal() {
        String keyStoreType = String.valueOf(binding.tvKeyStoreType.getText());
        refreshInternal(keyStoreType);
    }

    private void refreshInternal(String keyStoreType) {
        viewModel.setEvent(new CertificateAuthenticationEvent(CertificateAuthenticationEvent.ConfigurationEvent.LOAD_KEY_CONTAINERS, keyStoreType));
    }

    /**
     * Chooses the initial key-store type and then always starts an alias load for the type in the
     * field. If the server's authentication type is neither cert nor both, item 0 is used. If the
     * saved type is null or empty, item 0 is used as well. If the saved type is not in the adapter
     * list, an error dialog opens and the field keeps its current text.
     */
    private void setDefaultValuesOnView(ServerInformation information) {
        int authType = information.getAuthenticationType().getType();

        if (authType == AuthenticationType.AUTHENTICATION_CERT || authType == AuthenticationType.AUTHENTICATION_BOTH) {
            // The cast relies on the cert and both types being carried by a
            // CertAuthenticationInformation.
            CertAuthenticationInformation certAuth = (CertAuthenticationInformation) information.getAuthenticationType();

            binding.etKeyPassword.setText(certAuth.getKeyPassword());

            String keyStoreType = certAuth.getKeyStoreType();

            if (keyStoreType == null || keyStoreType.isEmpty()) {
                keyStoreType = keyStoreTypeAdapter.getItem(0);
                binding.tvKeyStoreType.setText(keyStoreType, false);
            } else {
                // getPosition returns -1 when the type is not among the adapter's items.
                if (keyStoreTypeAdapter.getPosition(keyStoreType) != -1) {
                    binding.tvKeyStoreType.setText(keyStoreType, false);
                } else {
                    AppUtils.errorMessage(
                            getChildFragmentManager(),
                            new DialogContent(getString(R.string.ConnectionCannotDisplayKeyStoreTypeState), false, false)
                    );
                }
            }
        } else {
            String keyStoreType = keyStoreTypeAdapter.getItem(0);
            binding.tvKeyStoreType.setText(keyStoreType, false);
        }

        // Runs on every branch, including after the error dialog. If the field is then empty, the
        // load returns no aliases and the alias and password fields are disabled.
        refreshInternal();
    }

    /**
     * When the list is non-empty the first alias is selected by default, and the saved alias
     * replaces it below only if it is in the list.
     */
    private void updateKeyContainersView(ServerInformation information, ResultOf<List<String>> result, boolean isActionEdit) {
        // A WAIT result is published when a load starts. The dialog in onStart covers it, and
        // there is no list to show yet.
        if (result.getStatus() == ResultOf.Status.WAIT) {
            return;
        }

        // Both outcomes of the view model's load carry a list, which is empty when the load
        // failed.
        List<String> aliases = result.getData();

        keyAliasAdapter.clear();
        keyAliasAdapter.addAll(aliases);
        keyAliasAdapter.notifyDataSetChanged();

        if (aliases.isEmpty()) {
            binding.tvKeyAlias.setText(null, false);
            binding.tilKeyAlias.setEnabled(false);
            binding.tilKeyPassword.setEnabled(false);
        } else {
            binding.tvKeyAlias.setText(aliases.get(0), false);
            binding.tilKeyAlias.setEnabled(true);
            binding.tilKeyPassword.setEnabled(true);
        }

        // Only on the first load while editing: checks that the saved container is available,
        // reports a problem in a dialog, and selects the saved alias if it was loaded. For
        // example, a saved alias "a" with loaded aliases ["b", "c"] leaves "b" selected.
        if (isActionEdit && isFirstLoad) {
            int authType = information.getAuthenticationType().getType();

            if (authType == AuthenticationType.AUTHENTICATION_CERT || authType == AuthenticationType.AUTHENTICATION_BOTH) {
                CertAuthenticationInformation certAuth = (CertAuthenticationInformation) information.getAuthenticationType();

                String keyStoreType = String.valueOf(binding.tvKeyStoreType.getText());
                String certAlias = certAuth.getKeyAlias();

                // Checks container availability for the type now in the field and the saved alias.
                // KEY_NOT_FOUND and CARRIER_NOT_FOUND get their own messages, and any other
                // non-available code gets the generic message.
                int checkKeyContainer = ProviderInit.check(keyStoreType, certAlias, null, ProviderInit.CheckLevel.clKeyContainerAvailability);

                if (checkKeyContainer != ProviderInit.CONTAINER_AVAILABLE) {
                    String msg;
                    switch (checkKeyContainer) {
                        case ProviderInit.KEY_NOT_FOUND:
                            msg = getString(R.string.ConnectionCannotDisplayKeyContainerState);
                            break;
                        case ProviderInit.CARRIER_NOT_FOUND:
                            msg = getString(R.string.ConnectionCannotDisplayKeyStoreTypeState);
                            break;
                        default:
                            msg = getString(R.string.ConnectionCannotDisplayKeyUnknownErrorState);
                    }

                    AppUtils.errorMessage(
                            getChildFragmentManager(),
                            new DialogContent(msg, false, false)
                    );
                }

                if (aliases.contains(certAlias)) {
                    binding.tvKeyAlias.setText(certAlias, false);
                }
            }
        }

        // Cleared after every finished load, so later refreshes neither repeat the check nor
        // override the user's alias choice.
        isFirstLoad = false;
    }

    public FragmentCertificateAuthenticationBinding getBinding() {
        return binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.getRoot().requestLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the device receiver together with the view, because it was registered
        // against the activity during onCreateView's result callback.
        RegisterDeviceConnectionReceiver.unregisterDeviceReceiver(currentActivity, connectionReceiver);
    }
}
