/*
 * Screen for creating or editing a VPN server: a server address, plus authentication entered in
 * two tabbed child fragments (certificate and login), with a checkbox that selects both. It talks
 * to VpnConfigurationViewModel only through events: LOAD_SERVER_FROM_DB on a fresh creation,
 * SAVE_SERVER_CONFIGURATION from the save button, CLEAR_SUBJECT after each state emission and
 * DESTROY_VIEW when the view is torn down. onStart subscribes to the state stream, which drives
 * the progress dialog, the locking of restricted servers, the filling of fields and the success or
 * error handling after a save. Tab positions match AuthenticationType.getType(): 0 is certificate,
 * 1 is login and 2 (both) is shown by the checkbox.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.data.state.vpnConfiguration.VpnConfigurationEvent;
import ru.alrotia.NGateR2.databinding.FragmentCertificateAuthenticationBinding;
import ru.alrotia.NGateR2.databinding.FragmentLoginAuthenticationBinding;
import ru.alrotia.NGateR2.databinding.FragmentVpnConfigurationBinding;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.BothAuthentication;
import ru.alrotia.NGateR2.server.CertAuthentication;
import ru.alrotia.NGateR2.server.LoginAuthentication;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.AuthTypeAdapter;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationFragment;
import ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.login.LoginAuthenticationFragment;

@AndroidEntryPoint
public class VpnConfigurationFragment extends Hilt_VpnConfigurationFragment<FragmentVpnConfigurationBinding> implements Constants {

    private VpnConfigurationViewModel viewModel;
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        binding = FragmentVpnConfigurationBinding.inflate(inflater, container, false);

        navController = NavHostFragment.findNavController(this);

        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        viewModel = new ViewModelProvider(this).get(VpnConfigurationViewModel.class);

        AuthTypeAdapter authTypeAdapter = new AuthTypeAdapter(this);
        binding.vpAuthType.setAdapter(authTypeAdapter);
        // Only positions 0 and 1 get labels; any other page would keep an empty tab title.
        new TabLayoutMediator(binding.tabs, binding.vpAuthType,
                (tab, position) -> {
                    switch (position) {
                        case 0:
                            tab.setText(R.string.ConnectionLabelByCert);
                            break;
                        case 1:
                            tab.setText(R.string.ConnectionLabelByLogin);
                            break;
                    }
                }).attach();

        // On recreation from saved state, no load event is sent.
        if (savedInstanceState == null) {
            VpnConfigurationFragmentArgs args =
                    VpnConfigurationFragmentArgs.fromBundle(requireArguments());
            String serverAlias = args.getServerURI();
            int type = args.getType();
            boolean isRestrictions = args.getIsRestrictions();

            viewModel.setEvent(new VpnConfigurationEvent(
                    VpnConfigurationEvent.ConfigurationEvent.LOAD_SERVER_FROM_DB, serverAlias, type,
                    isRestrictions));
        }

        binding.btSaveVpnServer.setOnClickListener(v -> saveConfiguration());

        //hide keyboard on focus change
        binding.etServerAddress.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                closeKeyboard(binding.etServerAddress);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscription is added to the inherited disposables collection instead of being held
        // here.
        disposables.add(viewModel.getState().subscribe((state) -> {
            ResultOf result = state.getResult();
            // The progress dialog is visible only while the result is WAIT; a null result or any
            // other status hides it. The isShowing checks prevent a repeated show or dismiss.
            if (result != null && result.getStatus() == ResultOf.Status.WAIT) {
                if(!dialog.isShowing())
                    dialog.show();
            } else {
                if(dialog.isShowing())
                    dialog.dismiss();
            }

            ServerInformation info = state.getServer();
            // The flag comes from the state, so this locking setup runs only while the state says
            // it has not been done.
            if (info != null && !state.isNotEditableViewCreated()) {
                createNotEditableView(info, state.isActionEdit());
            }

            // The waiting kind tells which operation this emission reports.
            switch (state.getIsWaiting()) {
                case LOADING_SERVER_FROM_DB:
                    // info is dereferenced without a check, so a LOADING_SERVER_FROM_DB state must
                    // carry a server.
                    binding.etServerAddress.setText(info.getServerAlias());

                    // Restricted servers already had their tab and checkbox set in
                    // createNotEditableView. For others, a saved type 1 selects the login tab and
                    // leaves the checkbox unchecked.
                    if (!info.checkServerInfoFromRestrictions()) {
                        int tabPosition = info.getAuthenticationType().getType();
                        binding.tabs.selectTab(binding.tabs.getTabAt(tabPosition));
                        binding.cbUseBothAuth.setChecked(tabPosition == 2);
                    }
                    break;
                case SAVING_SERVER_CONFIGURATION:
                    if(result != null) {
                        switch (result.getStatus()) {
                            // WAIT falls through to the same error reporting as ERROR.
                            case WAIT:
                            case ERROR:
                                ru.alrotia.ACSP.tools.store.model.Error error = result.getError();
                                // A message id of -1 means there is none; the fallbacks are the
                                // status code with the ConnectionErrors array, then the raw status
                                // message. If all are absent, nothing is shown.
                                if (result.getMessageID() != -1) {
                                    AppUtils.showSnackbarError(currentActivity, binding.getRoot(), result.getMessageID());
                                } else {
                                    if (error != null) {
                                        if (error.getStatusCode() != -1) {
                                            String[] errors = getResources().getStringArray(R.array.ConnectionErrors);
                                            AppUtils.showSnackbarError(currentActivity, binding.getRoot(), error.getStatusCode(), 1000, errors);
                                        } else if (error.getStatusMessage() != null) {
                                            AppUtils.showSnackbarError(currentActivity, binding.getRoot(), error.getStatusMessage());
                                        }
                                    }
                                }
                                break;
                            // Any other status counts as a completed save: its message is shown
                            // and the screen closes.
                            default:

                                AppUtils.showSnackbar(binding.getRoot(), result.getMessageID());
                                navController.popBackStack();
                                break;
                        }
                    }
                    break;
                default:
                    //do nothing
            }

            // Sent after every emission, whichever branch ran above.
            viewModel.setEvent(new VpnConfigurationEvent(VpnConfigurationEvent.ConfigurationEvent.CLEAR_SUBJECT));
        }));
    }

    /**
     * For a restricted server, the authentication choice is locked to the saved type. For example,
     * type 0 disables tab 1 and page swiping, while type 2 leaves both tabs usable but fixes the
     * checkbox.
     */
    private void createNotEditableView(ServerInformation info, boolean isActionEdit) {
        if (info.checkServerInfoFromRestrictions()) {
            int tabPosition = info.getAuthenticationType().getType();
            binding.tabs.selectTab(binding.tabs.getTabAt(tabPosition));
            if (tabPosition != 2) {
                TabLayout.Tab tab = binding.tabs.getTabAt(tabPosition == 0 ? 1 : 0);
                if (tab != null)
                    tab.view.setEnabled(false);
                binding.vpAuthType.setUserInputEnabled(false);
            }
            binding.cbUseBothAuth.setChecked(tabPosition == 2);
            binding.cbUseBothAuth.setEnabled(false);
        }

        // The address can be typed only when creating a server, not when editing one.
        binding.tilServerAddress.setEnabled(!isActionEdit);

        if(isActionEdit) {
            //Edit mode
            ActionBar actionBar = ((MainActivity) currentActivity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.ConnectionLabelConnection);
        }
    }

    private void saveConfiguration() {
        AuthenticationType authType;

        String keyType = null;
        String keyAlias = null;
        String keyPassword = null;
        String login = null;
        String password = null;

        int tabPosition = binding.tabs.getSelectedTabPosition();

        // Values are read only from the child fragments that currently exist; when one is absent,
        // its fields stay null.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if(f instanceof CertificateAuthenticationFragment) {
                CertificateAuthenticationFragment certFragment = (CertificateAuthenticationFragment) f;
                FragmentCertificateAuthenticationBinding certBinding = certFragment.getBinding();
                keyType = String.valueOf(certBinding.tvKeyStoreType.getText());
                keyAlias = String.valueOf(certBinding.tvKeyAlias.getText());
                keyPassword = String.valueOf(certBinding.etKeyPassword.getText());
            } else if (f instanceof LoginAuthenticationFragment) {
                LoginAuthenticationFragment loginFragment = (LoginAuthenticationFragment) f;
                FragmentLoginAuthenticationBinding loginBinding = loginFragment.getBinding();
                login = String.valueOf(loginBinding.etLogin.getText());
                password = String.valueOf(loginBinding.etPassword.getText());
            }
        }

        // The checkbox overrides the selected tab, so both sets of credentials are stored.
        if(binding.cbUseBothAuth.isChecked()) {
            tabPosition = 2;
        }

        switch (tabPosition) {
            case 0:
            // default shares the certificate branch, so a position of -1 (no tab selected) is
            // saved as certificate authentication.
            default:
                authType = new CertAuthentication();

                ((CertAuthentication) authType).setKeyStoreType(keyType);
                ((CertAuthentication) authType).setKeyAlias(keyAlias);
                ((CertAuthentication) authType).setKeyPassword(keyPassword);
                break;
            case 1:
                authType = new LoginAuthentication();

                ((LoginAuthentication) authType).setLogin(login);
                ((LoginAuthentication) authType).setPassword(password);
                break;
            case 2:
                authType = new BothAuthentication();

                ((BothAuthentication) authType).setKeyStoreType(keyType);
                ((BothAuthentication) authType).setKeyAlias(keyAlias);
                ((BothAuthentication) authType).setKeyPassword(keyPassword);

                ((BothAuthentication) authType).setLogin(login);
                ((BothAuthentication) authType).setPassword(password);
        }

        // The address text is sent with the built type; the view model reports the outcome through
        // the SAVING_SERVER_CONFIGURATION state.
        viewModel.setEvent(new VpnConfigurationEvent(VpnConfigurationEvent.ConfigurationEvent.SAVE_SERVER_CONFIGURATION,
                String.valueOf(binding.etServerAddress.getText()), authType));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Tells the view model that the view is gone once the base class has finished its own
        // teardown.
        viewModel.setEvent(new VpnConfigurationEvent(VpnConfigurationEvent.ConfigurationEvent.DESTROY_VIEW));
    }
}
