/*
 * Drives the main VPN screen: it shows the active server, starts or stops the VPN through
 * NGateVpnService, and reflects the service's state in the button, the status text, the pulse
 * indicator and the traffic meter. Setup waits until MainViewModel reports CSP initialization as
 * finished. Only then does it register a local broadcast receiver for BROADCAST_VPN_STATE, bind
 * the view model's messenger, ask the service for its status and wire the main button. Commands go
 * to the service as intents (status, connect, disconnect, server certificate). Replies come back
 * as broadcasts whose status is stored in viewModel.mainVpnState, which the button, the status
 * text and the server-change checks all read.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import dagger.hilt.android.AndroidEntryPoint;
import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.TrafficHistory;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.databinding.FragmentVpnConnectionBinding;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tools.Utility;
import ru.alrotia.NGateR2.ui.MainViewModel;
import ru.alrotia.NGateR2.vpn.event.VpnEvent;
import ru.alrotia.cspNavigationMenu.util.NavigationUtils;

/**
 * Фрагмент главного меню приложения.
 */
@AndroidEntryPoint
public class VpnConnectionFragment extends Hilt_VpnConnectionFragment
    <FragmentVpnConnectionBinding> implements Constants {

    /**
     * Fragment-scoped view model. Its mainVpnState is written in cancel and in the receiver, and
     * read by every method that draws the button, the status or the server.
     */
    private VpnConnectionViewModel viewModel;
    /**
     * Activity-scoped, so it is shared with the hosting activity; here only its CSP initialization
     * result is observed.
     */
    private MainViewModel mainViewModel;
    private NavController navController;

    /**
     * Loaded once in onCreateView, then started and cleared by startPulse and stopPulse.
     */
    private Animation pulseAnimation;

    /**
     * Theme colors resolved in onCreateView: colorError paints the button in VPN_STOPPED and
     * colorPrimary in VPN_STARTED.
     */
    private int colorError;
    private int colorPrimary;

    /**
     * Запрос разрешений на запуск VpnService.
     */
    private final ActivityResultLauncher<Intent> requestVpnPermissionLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> startVpnService(result.getResultCode())
    );
    /**
     * Запрос разрешений на вызов уведомлений.
     */
    private final ActivityResultLauncher<String> requestNotificationPermissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // Both launchers are registered in field initializers because
                // registerForActivityResult must be called before the fragment is created. A
                // granted notification permission re-enters the click path, which goes on to the
                // VPN consent step; a refusal only shows an error and nothing starts.
                if (isGranted) onButtonMainVpnClick();
                else AppUtils.showSnackbarError(currentActivity, binding.getRoot(),
                    R.string.NotificationPermissionDenied);
            });


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentVpnConnectionBinding.inflate(inflater, container, false);

        navController = NavHostFragment.findNavController(this);
        viewModel = new ViewModelProvider(this).get(VpnConnectionViewModel.class);
        // The activity is the owner here, so this returns the same MainViewModel the activity and
        // its other fragments get.
        mainViewModel = new ViewModelProvider(currentActivity).get(MainViewModel.class);

        Logger.p(TAG() + "creating...");

        // One TypedValue is reused: each resolved data value is copied into an int before the next
        // resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        currentActivity.getTheme().resolveAttribute(R.attr.colorError, typedValue, true);
        colorError = typedValue.data;
        currentActivity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorPrimary = typedValue.data;

        pulseAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.pulse_vpn);

        // The server field is disabled for typing, and the certificate button is disabled until
        // startPulse enables it on a started state.
        binding.tvMainServer.setEnabled(false);
        binding.ibServerCert.setEnabled(false);

        // A click does nothing unless the certificate button is enabled.
        binding.ibServerCert.setOnClickListener(view -> {
            if (binding.ibServerCert.isEnabled())
                requestServerCertificate();
        });

        addObserver();

        return binding.getRoot();
    }


    /**
     * Observers are tied to the view lifecycle. The first one holds back the rest of the setup
     * until CSP initialization gives a usable result.
     */
    private void addObserver() {
        mainViewModel.getInitCSPResult().observe(getViewLifecycleOwner(), initCSPResultOf -> {
            // Setup is skipped while the result is WAIT or its error status code is -2; the
            // observer runs again on the next value.
            if (initCSPResultOf.getStatus() == ResultOf.Status.WAIT ||
                initCSPResultOf.getError().getStatusCode() == -2)
                return;

            // Обработчик широковещательных сообщений от сервиса.
            Logger.p(TAG() + "registering VPN receiver...");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(VpnServiceBase.BROADCAST_VPN_STATE);

            LocalBroadcastManager.getInstance(currentActivity).
                registerReceiver(vpnStateReceiver, intentFilter);
            Logger.p(TAG() + "VPN receiver has been registered.");

            viewModel.bindMessenger(currentActivity, TAG());

            // Draws the button from the current mainVpnState, then sends a status request without
            // a server id.
            setVpnButtonState();

            // Получение текущего статуса VPN при запуске приложения.
            requestStatus(null);

            binding.btMainVpn.setOnClickListener(v -> {
                final String inputServerName = String.valueOf(binding.tvMainServer.getText()).isEmpty() ?
                    "" : String.valueOf(binding.tvMainServer.getText());

                // With no displayed server nothing starts. Otherwise, on Android 13 and later, a
                // missing POST_NOTIFICATIONS permission is requested first and its callback
                // resumes the click.
                if (inputServerName.isEmpty()){
                    AppUtils.showSnackbarError(currentActivity, binding.getRoot(),
                        R.string.MainMenuRequireServer);
                } else {
                    if (!Utility.checkNotificationPermission(currentActivity) &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    else onButtonMainVpnClick();
                }
            });
            // The end icon opens server selection; setVpnButtonState hides it in states where the
            // server may not change.
            binding.tilMainServer.setEndIconOnClickListener(view ->
                NavigationUtils.navigateSafe(navController,
                    R.id.action_vpnConnectionFragment_to_serverSelectionFragment, null));

            // A needVpnPermission argument triggers one click as if the user pressed the button.
            // Clearing the arguments keeps it from firing again when the view is recreated.
            Bundle arguments = getArguments();
            if (arguments != null) {
                if (arguments.getBoolean("needVpnPermission", false))
                    onButtonMainVpnClick();
                arguments.clear();
            }

        });

        // Any non-empty certInfo opens a cancelable dialog whose message text is reduced to 12sp;
        // cancelling it calls certInfoObtained.
        viewModel.getCertInfo().observe(getViewLifecycleOwner(), certInfo -> {
            if (certInfo != null && !certInfo.isEmpty()) {
                TextView tv = (TextView) new MaterialAlertDialogBuilder(currentActivity)
                    .setTitle(getString(R.string.InfoServerCertificateDescription))
                    .setCancelable(true)
                    .setMessage(certInfo)
                    .setOnCancelListener(dialogInterface -> viewModel.certInfoObtained())
                    .show()
                    .findViewById(android.R.id.message);
                if (tv != null)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        });

        // A null or empty list clears the displayed server. Otherwise the first server marked
        // active is shown, and if none is active the display is left as it was.
        viewModel.getServerList().observe(getViewLifecycleOwner(), servers -> {
            if (servers == null || servers.isEmpty()) {
                setServerInformation(null);
            } else {
                for (ServerInformation server : servers)
                    if (server.isActiveServer()) {
                        Logger.d(TAG() + "active server is " + server.getServerAlias());
                        setServerInformation(server);
                        break;
                    }
            }
        });

        viewModel.getTrafficInformation().observe(getViewLifecycleOwner(),
            this::updateTrafficInformation);
    }


    /**
     * Обработка нажатия на главную кнопку: подключение или отключение VPN.
     */
    private void onButtonMainVpnClick() {
        // The same click starts or stops depending on mainVpnState; in a state that allows
        // neither, it does nothing.
        int currentState = viewModel.mainVpnState.get();

        if (Constants.isAllowedToStart(currentState)) {
            clearErrorMessage();
            try {
                // prepare returns null when VPN consent is already granted, so the service starts
                // at once. Otherwise the consent dialog's result is passed to startVpnService.
                Intent intent = VpnService.prepare(currentActivity);
                if (intent != null)
                    requestVpnPermissionLauncher.launch(intent);
                else
                    startVpnService(Activity.RESULT_OK);
            } catch (Exception e) {
                // prepare can throw; the exception's message is shown, or a generic one when the
                // message is null.
                Logger.e(TAG() + "prepare() failed.", e);
                String message = e.getMessage();
                String error = message == null ? getString(R.string.MainVpnPrepareFailed) : message;
                AppUtils.showSnackbarError(currentActivity, binding.getRoot(), error);
            }
        } else if (Constants.isAllowedToStop(currentState)) {
            clearErrorMessage();
            cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        requestStatus(null);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the pulse and disables the certificate button; the status request in
        // onResume lets a later VPN_STARTED broadcast turn them on again.
        stopPulse();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in addObserver, using the same receiver instance.
        viewModel.unbindMessenger(currentActivity, TAG());

        Logger.p(TAG() + "unregistering VPN receiver...");
        LocalBroadcastManager.getInstance(currentActivity).unregisterReceiver(vpnStateReceiver);
        Logger.p(TAG() + "VPN receiver has been unregistered.");
    }


    /**
     * Запуск индикатора активности сервера.
     */
    private void startPulse() {
        // The certificate button's enabled flag doubles as the pulse-running flag, so repeated
        // VPN_STARTED broadcasts do not restart the animation.
        if (!binding.ibServerCert.isEnabled()) {
            binding.ibServerCert.setEnabled(true);
            binding.ivMainPulse.startAnimation(pulseAnimation);
        }
    }


    /**
     * Останов индикатора активности сервера.
     */
    private void stopPulse() {
        // Checks the same flag, so calling this when no pulse runs does nothing.
        if (binding.ibServerCert.isEnabled()) {
            binding.ibServerCert.setEnabled(false);
            binding.ivMainPulse.clearAnimation();
        }
    }


    /**
     * Отправка запроса в {@link NGateVpnService} о текущем статусе.
     */
    private void requestStatus(ServerInformation serverInformation) {
        Intent intent = new Intent(currentActivity, NGateVpnService.class);
        intent.setAction(VpnServiceBase.VPN_ACTION_STATUS);
        // A status request carries a serverId extra only when a server is given.
        if (serverInformation != null) {
            Logger.d(TAG() + "requesting status for server " + serverInformation.getServerAlias());
            intent.putExtra("serverId", serverInformation.getServerId());
        }
        currentActivity.startService(intent);
    }


    /**
     * Отправка запроса в {@link NGateVpnService} на получение сертификата сервера.
     */
    private void requestServerCertificate() {
        Logger.p(TAG() + "requesting server certificate.");
        Intent intent = new Intent(currentActivity, NGateVpnService.class);
        intent.setAction(VpnServiceBase.VPN_ACTION_SERVER_CERTIFICATE);
        // From Android 8 (API 26) startForegroundService is used so the service can be started
        // from the background; the service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            currentActivity.startForegroundService(intent);
        else
            currentActivity.startService(intent);
    }


    /**
     * Вывод сообщения об ошибке.
     */
    private void showErrorMessage(String error) {
        // A null error leaves the current text and visibility unchanged.
        if (error != null) {
            binding.tvVPNError.setText(error);
            binding.tvVPNError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Очистка сообщения об ошибке.
     */
    private void clearErrorMessage() {
        binding.tvVPNError.setVisibility(View.GONE);
    }


    /**
     * Запустить VPN сервис.
     *
     * @param resultCode результат запроса на запуск VPN сервиса.
     */
    private synchronized void startVpnService(final int resultCode) {
        // Any result other than RESULT_OK, such as a declined consent dialog, counts as denied and
        // only redraws the button.
        boolean isPermissionDenied = resultCode != Activity.RESULT_OK;

        if (!isPermissionDenied) {
            ServerInformation server = viewModel.getCurrentlyDisplayedServer();
            // With no displayed server the serverId extra is -1.
            long serverId = server != null ? server.getServerId() : -1;

            Intent intent = new Intent(currentActivity, NGateVpnService.class);
            intent.setAction(VpnServiceBase.VPN_ACTION_CONNECT);
            intent.putExtra("serverId", serverId);

            Logger.d(TAG() + "starting vpn service.");
            // mainVpnState is not changed here, so the button keeps its current look until a
            // broadcast stores a new state.
            setVpnButtonState();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                currentActivity.startForegroundService(intent);
            else
                currentActivity.startService(intent);
        } else
            setVpnButtonState();
    }


    /**
     * Отключение VPN.
     */
    private synchronized void cancel() {
        Logger.d(TAG() + "user cancelled vpn connection.");

        // Set before the intent is sent, so the button turns grey, disabled and in progress at
        // once.
        viewModel.mainVpnState.set(VPN_STOPPING);
        setVpnButtonState();

        Intent intent = new Intent(currentActivity, NGateVpnService.class);
        intent.setAction(VpnServiceBase.VPN_ACTION_DISCONNECT);
        Logger.d(TAG() + "user stopped vpn connection.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            currentActivity.startForegroundService(intent);
        else
            currentActivity.startService(intent);
    }


    /**
     * Maps mainVpnState to the button's color, enabled flag and spinner. For example, VPN_STARTING
     * gives the disabled color with the spinner shown and the button still enabled, while
     * VPN_ERROR and VPN_STOPPING disable it. Any other state keeps the old color, enables the
     * button and hides the spinner.
     */
    private void setVpnButtonState() {
        boolean isActive = true, isProgress = false;
        int currentState = viewModel.mainVpnState.get();

        switch (currentState) {

            case VPN_ERROR:
            case VPN_STOPPING:
                binding.btMainVpn.setBackgroundColor(currentActivity.getColor(R.color.gray100));
                isActive = false;
                isProgress = true;
                break;

            case VPN_STARTING:
                binding.btMainVpn.setBackgroundColor(currentActivity.getColor(R.color.disabled_color));
                isProgress = true;
                break;

            case VPN_STARTED:
                binding.btMainVpn.setBackgroundColor(colorPrimary);
                isProgress = false;
                break;

            case VPN_STOPPED:
                binding.btMainVpn.setBackgroundColor(colorError);
                isProgress = false;
                break;
        }

        binding.btMainVpn.setEnabled(isActive);
        if (!isProgress) {
            binding.pbMainLoad.setVisibility(View.GONE);
        } else
            binding.pbMainLoad.setVisibility(View.VISIBLE);

        // The end icon is changed only when its visibility differs from the target; states where
        // isDeniedToChange is true hide the server-selection icon.
        if (!Constants.isDeniedToChange(currentState) != binding.tilMainServer.isEndIconVisible())
            binding.tilMainServer.setEndIconVisible(!Constants.isDeniedToChange(currentState));
    }


    /**
     * Установить текст статуса соединения с VPN сервером.
     */
    private void setServerConnectionStatus() {
        // VPN_ERROR shares the connecting text; any state not listed leaves the text as it is.
        switch (viewModel.mainVpnState.get()) {

            case VPN_STARTED:
                binding.tvMainVpnStatus.setText(getString(R.string.MainButtonLabelStatusConnected));
                break;

            case VPN_STOPPED:
                binding.tvMainVpnStatus.setText(getString(R.string.MainButtonLabelStatusDisconnected));
                break;

            case VPN_STARTING:
            case VPN_ERROR:
                binding.tvMainVpnStatus.setText(getString(R.string.MainButtonLabelStatusConnecting));
                break;

            case VPN_STOPPING:
                binding.tvMainVpnStatus.setText(getString(R.string.MainButtonLabelStatusDisconnecting));
                break;
        }
    }

    private void setServerInformation(ServerInformation serverInformation) {
        // While the state forbids changing the server, list updates are ignored and the display
        // stays as it is.
        if (Constants.isDeniedToChange(viewModel.mainVpnState.get()))
            return;

        // Stored even when null, so a later startVpnService sends -1.
        viewModel.setCurrentlyDisplayedServer(serverInformation);

        if (serverInformation != null) {
            binding.tvMainServer.setText(serverInformation.getServerAlias());
            binding.tilMainServer.setHelperText(getString(serverInformation.getAuthenticationType().getInformationID()));
            binding.tilMainServer.setStartIconVisible(true);
            binding.tilMainServer.setStartIconDrawable(serverInformation.getAuthenticationType().getIconID());

            // Asks for the status of the newly shown server by its id.
            requestStatus(serverInformation);
        } else {
            binding.tvMainServer.setText("");
            binding.tilMainServer.setHelperText("");
            binding.tilMainServer.setStartIconVisible(false);
        }
    }

    /**
     * Unlike setServerInformation, this applies even while changes are denied, ignores null and
     * sends no status request; here it is called only with the server from a VPN_STARTED
     * broadcast.
     */
    private void updateServerInformation(ServerInformation serverInformation) {
        if (serverInformation != null) {
            viewModel.setCurrentlyDisplayedServer(serverInformation);

            binding.tvMainServer.setText(serverInformation.getServerAlias());
            binding.tilMainServer.setHelperText(getString(serverInformation.getAuthenticationType().getInformationID()));
            binding.tilMainServer.setStartIconDrawable(serverInformation.getAuthenticationType().getIconID());
        }

    }

    private void updateTrafficInformation(TrafficHistory.TrafficBundle trafficBundle) {
        if (trafficBundle != null) {
            binding.tvTrafficMeter.setText(trafficBundle.getTrafficStatistics());
        } else {
            // Clears the meter only when it shows text.
            if (binding.tvTrafficMeter.getText().length() > 0)
                binding.tvTrafficMeter.setText(null);
        }
    }

    /**
     * {@link BroadcastReceiver} для приема статуса {@link NGateVpnService}.
     */
    private final BroadcastReceiver vpnStateReceiver = new BroadcastReceiver() {

        /**
         * При получении вместе с сообщением об ошибке кода ошибки, отображает ее в главном окне.
         * @param intent сообщение об ошибке.
         */
        private void processErrorMessageId(Intent intent) {
            // 0 is the default returned when no id was sent. Any other value is a string resource
            // that is shown as the error.
            int detailedErrorId = intent.getIntExtra("detailed_error_message_id", 0);
            if (detailedErrorId != 0) {
                Logger.d(TAG() + "received detailed error message id is " + detailedErrorId);
                String detailedErrorMessage = getString(detailedErrorId);
                showErrorMessage(detailedErrorMessage);
            }

            // A user's cancel clears the message, including one just shown above.
            if (intent.getIntExtra("detailed_error_code", 0) == VpnEvent.VPN_ERROR_USER_CANCELLED)
                clearErrorMessage();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (VpnServiceBase.BROADCAST_VPN_STATE.equals(action)) {
                // A missing "status" extra is treated as VPN_STOPPED.
                int state = intent.getIntExtra("status", VPN_STOPPED);

                switch (state) {

                    case VPN_ERROR:
                        Logger.d(TAG() + "received status is 'error'.");
                        stopPulse();
                        processErrorMessageId(intent);
                        break;

                    case VPN_STARTED:
                        ServerInformation activeServer = (ServerInformation) intent.getSerializableExtra("selected_server_info");

                        Logger.d(TAG() + "received status is 'started'.");
                        clearErrorMessage();

                        if (activeServer != null)
                            updateServerInformation(activeServer);

                        startPulse();
                        break;

                    case VPN_STARTING:
                        Logger.d(TAG() + "received status is 'starting'.");
                        processErrorMessageId(intent);
                        break;

                    case VPN_STOPPING:
                        Logger.d(TAG() + "received status is 'stopping'.");
                        // Only detaches the animation; stopPulse is not called, so the certificate
                        // button keeps its enabled state.
                        binding.ivMainPulse.setAnimation(null);
                        break;

                    case VPN_STOPPED:
                        Logger.d(TAG() + "received status is 'stopped'.");
                        stopPulse();
                        processErrorMessageId(intent);
                        break;

                    // Carries the server certificate bytes in server_cert. Nine header labels go
                    // with it, and positions 0 and 7 are left null.
                    case 119:
                        byte[] cert = intent.getByteArrayExtra("server_cert");

                        String[] headers = new String[9];
                        headers[0] = null;
                        headers[1] = getString(R.string.StoreCertificateSerialNumber);
                        headers[2] = getString(R.string.StoreCertificateSubject);
                        headers[3] = getString(R.string.StoreCertificateIssuer);
                        headers[4] = getString(R.string.StoreCertificateDateNotBefore);
                        headers[5] = getString(R.string.StoreCertificateDateNotAfter);
                        headers[6] = getString(R.string.StoreCertificateAlgorithm);
                        headers[7] = null;
                        headers[8] = getString(R.string.StoreCertificateCrlDP);

                        viewModel.showServerCertificateInformation(cert, headers);
                        break;

                    // Shows an error snackbar when viewing the server certificate failed.
                    case 120:
                        AppUtils.showSnackbarError(currentActivity, binding.getRoot(),
                                R.string.MainButtonLabelViewServerCertificateFailed);
                        break;

                }

                // Only states accepted by isAllowedToSave are stored; any other value is handled
                // in the switch above and leaves mainVpnState unchanged.
                if (Constants.isAllowedToSave(state))
                    viewModel.mainVpnState.set(state);
                // For any state except 121, the status text and button are redrawn from
                // mainVpnState, which may still hold the previous state if the new one was not
                // saved.
                if (state != 121) {
                    setServerConnectionStatus();
                    setVpnButtonState();
                }
            }
        }
    };


    /**
     * Prefix put before every log message from this class.
     */
    private static String TAG() {
        return "[VpnConnectionFragment] :: ";
    }
}
