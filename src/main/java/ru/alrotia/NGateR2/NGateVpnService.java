/*
 * Runs the VPN as an Android service: intents from the UI, the widget, boot and the system VPN
 * interface are dispatched in onStartCommand to start, stop or report status, while bound clients
 * get either a local binder or a Messenger that answers traffic polls. Starting passes license,
 * notification-permission and VPN-permission checks, then creates a new user session id and
 * launches a VpnConnection thread. Each connection thread reports through one listener; every
 * callback first checks that its thread still owns the current session id, and onError may replace
 * the thread with a reconnection, retry or disconnection thread. Status changes are built as
 * ServiceSendMessage objects that are saved and sent, and lastSavedStatus decides whether a start
 * or stop is allowed.
 */
package ru.alrotia.NGateR2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.security.cert.Certificate;
import java.util.Calendar;

import dagger.hilt.android.AndroidEntryPoint;
import ru.CryptoPro.JCSP.CSPConfigBase;
import ru.alrotia.ACSP.tools.common.ACSPConstants;
import ru.alrotia.ACSP.tools.license.ACSPLicense;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tools.MDMImport;
import ru.alrotia.NGateR2.tools.Utility;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.vpn.OnVpnConnectionListener;
import ru.alrotia.NGateR2.vpn.connection.ConnectionParameters;
import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;
import ru.alrotia.NGateR2.vpn.connection.VpnConnection;
import ru.alrotia.NGateR2.vpn.connection.VpnDisconnection;
import ru.alrotia.NGateR2.vpn.connection.VpnReconnection;
import ru.alrotia.NGateR2.vpn.event.VpnConnectionCompletedEvent;
import ru.alrotia.NGateR2.vpn.event.VpnCookieAcceptEvent;
import ru.alrotia.NGateR2.vpn.event.VpnEstablishEvent;
import ru.alrotia.NGateR2.vpn.event.VpnInitEvent;
import ru.alrotia.NGateR2.vpn.event.VpnEvent;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;
import ru.alrotia.NGateR2.vpn.event.VpnSettingsLoadEvent;
import ru.alrotia.NGateR2.vpn.event.VpnStateEvent;
import ru.alrotia.NGateR2.vpn.event.VpnStopEvent;
import ru.alrotia.NGateR2.vpn.event.VpnUpdateStateEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnConnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnReconnectionErrorEvent;
import ru.alrotia.NGate_API.VPNStatusInfo;

/**
 * Class NGateVpnService присоединяет обязательную бизнес-логику
 * для NGateAndroid к VpnServiceBase. Класс создает, управляет и прерывает VPN-сессию
 * в ответ на команды интенции.
 * Тред, который управляет клиентской сессией и VPN-интерфейсом -
 * VpnConnection, VpnReconnection или VpnDisconnection.
 */
@AndroidEntryPoint
public class NGateVpnService extends Hilt_NGateVpnService {

    /**
     * Listens for application restriction changes and re-imports the EMM settings; it is
     * registered only when init succeeded, and onDestroy unregisters it and sets it to null so
     * repeated onDestroy calls do not unregister it twice.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Returned by onBind for ordinary local binding; its onTransact also routes revocation into
     * onRevoke.
     */
    private final IBinder mBinder = new NGateVpnServiceBinder();
    /**
     * Built in a field initializer, so it captures the inherited trafficHistory instance that
     * already exists when this class's fields are initialized; the handler reads it when answering
     * traffic polls.
     */
    private final Messenger serviceMessenger = new Messenger(new IncomingHandler(trafficHistory));
    /**
     * Holds the result of init(); -1 until onCreate runs, 0 means success, and any other value
     * makes onStartCommand and onBind refuse all work.
     */
    private int vpnServiceError = -1;
    /**
     * Read only for the "alwaysOn" flag checked when the boot-completed action arrives.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // The error code is stored rather than acted on here, so a failed init leaves the service
        // alive but inert: later start commands and binds are rejected.
        vpnServiceError = init();

        // On Android O and later the service is promoted to the foreground immediately after
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createForegroundNotification();
        }
        sharedPreferences = getSharedPreferences("NGate", MODE_PRIVATE);

        // инициализация MobileDeviceManager для загрузки настроек и списка серверов
        // из EMM конфига
        if (vpnServiceError == 0) {
            // The first import runs once at creation; the receiver below repeats it each time the
            // restrictions change, and each subscription is added to disposables so onDestroy can
            // cancel them.
            disposables.add(MDMImport.resolveRestrictions(this, serversRepository, scheduler));
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    disposables.add(MDMImport.resolveRestrictions(NGateVpnService.this, serversRepository, scheduler));
                }
            };

            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Проверка лицензии CSP.
     *
     * @return код ошибки. 0 - нет ошибки.
     */
    private int checkLicense() {
        // The license object from the CSP provider is cast to ACSPLicense; startVpn treats 0 as
        // valid, 2 as expired and any other value as invalid.
        return ((ACSPLicense) CSPConfigBase.getCSPProviderInfo().getLicense()).checkAndSave();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intent is null, if system restarts.
        if (intent == null) {
            // A restart by the system carries no action to act on, so nothing is resumed;
            // returning START_NOT_STICKY also asks the system not to recreate the service again.
            Logger.e(TAG() + "system start command has been ignored.");
            return START_NOT_STICKY;
        }
        if (vpnServiceError != 0) {
            Logger.e(TAG() + "service failed, error " + vpnServiceError);
            return START_NOT_STICKY;
        }
        // Actions are tested in sequence; most branches return, but a widget click whose status is
        // neither working nor allowed to start, and a boot without auto-start, fall through to the
        // final START_NOT_STICKY.
        String action = intent.getAction();
        Logger.d(TAG() + "starting command: " + action);

        if (VPN_ACTION_STATUS.equals(action)) {

            //get status
            long serviceMessageServerId = intent.getLongExtra("serverId", -1);
            ServiceSendMessage sendMessage = lastSavedStatus.get();
            Logger.d(TAG() + "last saved status is " + sendMessage.getStatus());

            // проверка, совпадает ли сервер с сохраненным
            if (serviceMessageServerId != -1 && sendMessage.getServer() != null) {
                // The status is saved and sent only when the requested server is the one the
                // status belongs to; a different server id gets no reply.
                if (serviceMessageServerId == sendMessage.getServer().getServerId()) {
                    Logger.d(TAG() + "sending status " + sendMessage.getStatus() + " for server " + sendMessage.getServer().getServerAlias());
                    new ServiceSendMessageHolder(sendMessage)
                            .saveToDatabase().send();
                }
                // This runs even when the server ids differ; adding one byte in each direction
                // appears as a change to the Messenger poll in IncomingHandler and so pushes fresh
                // totals to listeners.
                if (sendMessage.getStatus() == VPN_STARTED) {
                    trafficHistory.addDataSizesAndGet(getResources(), 1L, 1L);
                }
            } else {
                Logger.d(TAG() + "sending last saved status " + sendMessage.getStatus());
                new ServiceSendMessageHolder(sendMessage).send();
            }

            return START_NOT_STICKY;
        }

        if (VPN_ACTION_SERVER_CERTIFICATE.equals(action)) {
            loadServerCertificateAndSend();
            return START_NOT_STICKY;
        }

        if (VPN_ACTION_WIDGET_CLICK.equals(action)) {
            // The widget toggles: a working VPN is stopped, an idle one is started on the server
            // chosen by startDefaultVPNServer with no explicit id.
            int status = lastSavedStatus.get().getStatus();
            if (Constants.isWorking(status)) {
                Logger.d(TAG() + "stop VPN from widget.");
                return stopVpn();
            } else if (Constants.isAllowedToStart(status)) {
                return startDefaultVPNServer(intent, -1);
            }
        }

        if (VPN_ACTION_CONNECT.equals(action)) {
            long serverId = intent.getLongExtra("serverId", -1);
            return startDefaultVPNServer(intent, serverId);
        }

        // This action is sent by the system when it starts the VPN service itself, for example for
        // an always-on VPN, so the default server is used.
        if (VpnService.SERVICE_INTERFACE.equals(action)) {
            return startDefaultVPNServer(intent, -1);
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // With the "alwaysOn" preference the VPN starts on boot unconditionally; otherwise the
            // saved status and its sender decide whether the last session is restored.
            if (sharedPreferences.getBoolean("alwaysOn", false)) {
                return startDefaultVPNServer(intent, -1);
            }
            // blockingGet waits on the repository on the calling thread, which for onStartCommand
            // is the main thread.
            VPNStatusInfo vpnStatusInfo = serversRepository.getVPNStatus().blockingGet();
            if (vpnStatusInfo != null && vpnStatusInfo.getServerAlias() != null &&
                    Constants.isAllowedToStartSavedVpnOnBoot(vpnStatusInfo.getStatus(), vpnStatusInfo.getSender())) {
                return startDefaultVPNServer(intent, -1);
            }
        }

        if (VPN_ACTION_DISCONNECT.equals(action)) {
            Logger.d(TAG() + "stop VPN.");
            return stopVpn();
        }

        if (VPN_ACTION_STOP_SERVICE.equals(action)) {
            Logger.d(TAG() + "stop service.");
            // onDestroy is called directly, so the VPN is stopped, the receiver unregistered and
            // the disposables disposed before the system destroys the service through stopSelf.
            onDestroy();
        }

        Logger.d(TAG() + "start command completed.");
        return START_NOT_STICKY;
    }


    private int startDefaultVPNServer(Intent intent, long serverId) {
        // Without VPN consent the user is sent to MainActivity and nothing starts; the command has
        // to be sent again after consent.
        if (!checkVPNPermission()) {
            return START_NOT_STICKY;
        }
        // serverId is -1 for the widget, boot and system starts, and an explicit id only for the
        // connect action.
        ServerInformation server = serversRepository.getServerByIdOrActiveServer(serverId).blockingGet();

        // A null result or a server whose id is -1 counts as no configured server; a stopped
        // status with no server attached is then saved, sent and kept in the service.
        if (server != null && server.getServerId() != -1) {
            Logger.d(TAG() + "start VPN to server " + server.getServerAlias());
            return startVpn(server, intent);
        }

        ServiceSendMessage sendMessage = ServiceSendMessage.anonymous(VPN_STOPPED);

        new ServiceSendMessageHolder(sendMessage)
                .keepInService().saveToDatabase().send();
        Logger.d(TAG() + "server alias is undefined.");
        return START_NOT_STICKY;

    }

    private boolean checkVPNPermission() {
        // VpnService.prepare returns an Intent when the user has not yet granted VPN consent to
        // this app and null when consent is already held.
        if (VpnService.prepare(NGateVpnService.this) != null) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("requirePermission", "VPN Service lacks permission");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);

            // From Android 10 background activity starts are restricted, so a notification
            // carrying the same intent is posted as well as calling startActivity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                createActionRequestForegroundNotification(
                        NotificationType.REQUIRED_VPN_PERMISSION, intent);
            }

            startActivity(intent);
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (vpnServiceError != 0) {
            Logger.e(TAG() + "service failed, error " + vpnServiceError);
            return null;
        }
        // Clients that ask for "use_vpn_messenger" get the Messenger used for traffic polls; all
        // others get the local binder that exposes this service.
        if (intent != null && intent.getBooleanExtra("use_vpn_messenger", false)) {
            return serviceMessenger.getBinder();
        }
        return mBinder;
    }

    @Override
    public void onRevoke() {
        Logger.d(TAG() + "onRevoke() is invoked. VPN permission revoked by OS (e.g. other VPN program started), stopping VPN.");
        // Revocation is handled exactly like an explicit stop-service command.
        onDestroy();
    }

    /**
     * Synchronized with stopVpn so a start and a stop cannot interleave their status checks and
     * thread changes.
     */
    public synchronized int startVpn(ServerInformation server, Intent intent) {
        boolean excluded = false;
        // A server skips the license check when its lowercased host ends with an entry of the
        // resource array; for example host "Vpn.Example.org" becomes "vpn.example.org" and matches
        // "example.org". A null host never matches, so the license is then checked.
        String[] vpnServers = getResources().getStringArray(R.array.ExcludedVpnServersFromLicenseCheck);
        String serverUrl = server.getServerUri().getHost();
        for (String s : vpnServers) {
            if (serverUrl != null && serverUrl.toLowerCase().endsWith(s)) {
                excluded = true;
                break;
            }
        }
        if (!excluded) {
            int result = checkLicense();
            if (result != 0) {
                // Result 2 selects detailed code 38 with the expired message; any other nonzero
                // result selects 41 with the invalid message.
                int errorCode = result == 2 ? 38 : 41;
                int errorMessage = result == 2 ? R.string.LicenseExpired : R.string.LicenseInvalid;
                // Two statuses are published in turn, first 4 carrying the detailed error and then
                // the same message with status 2, so the last saved status keeps the error
                // details.
                ServiceSendMessage sendMessage = ServiceSendMessage.create(server, 4);
                sendMessage.setDetailedErrorCode(errorCode);
                sendMessage.setDetailedErrorMessageId(errorMessage);
                new ServiceSendMessageHolder(sendMessage)
                        .keepInService()
                        .saveToDatabase()
                        .send();
                Logger.e(TAG() + "CSP license expired or invalid! License status is " + result);
                sendMessage.setStatus(2);
                new ServiceSendMessageHolder(sendMessage).keepInService().saveToDatabase().send();
                return START_NOT_STICKY;
            }
        }

        // The same two-step publish is used here: an error status with its details first, then a
        // stopped status, and the start is abandoned.
        if (!Utility.checkNotificationPermission(this)) {
            ServiceSendMessage sendMessage = ServiceSendMessage.create(server, VPN_ERROR);
            sendMessage.setDetailedErrorCode(VpnEvent.VPN_ERROR_DETAILED_CODE_NOTIFICATION_PERMISSION_DENIED);
            sendMessage.setDetailedErrorMessageId(R.string.NotificationPermissionDenied);
            new ServiceSendMessageHolder(sendMessage)
                    .keepInService()
                    .saveToDatabase()
                    .send();
            Logger.e(TAG() + "Notification permission denied!");
            sendMessage.setStatus(VPN_STOPPED);
            new ServiceSendMessageHolder(sendMessage).keepInService().saveToDatabase().send();
            return START_NOT_STICKY;
        }
        // The foreground notification is posted before the working check below, so a repeated
        // start while already working still refreshes the notification and then returns.
        createVpnForegroundNotification(NotificationType.STARTING_VPN_CONNECTION);

        ServiceSendMessage sendMessage = lastSavedStatus.get();

        if (Constants.isWorking(sendMessage.getStatus())) {
            return START_NOT_STICKY;
        }

        Logger.d(TAG() + "*** APP INFO: " + Utility.getAppInfo(this));
        Logger.d(TAG() + "STARTING VPN...");
        // Clears any detailed error left in the last status by a previous failure before the new
        // attempt begins.
        sendMessage.setDetailedErrorCode(0);
        setLastSavedStatus(sendMessage);

        // The connection works on a copy with its authentication type cached, so later edits to
        // the stored server do not affect the running session.
        ServerInformation serverCopy = server.copy();
        serverCopy.cacheAuthenticationType();
        connect(serverCopy);

        return START_STICKY;
    }

    public synchronized int stopVpn() {
        // Stopping, stopped and exited statuses make a repeated stop a no-op, which also keeps
        // onDestroy safe to call several times.
        if (Constants.isStopping(lastSavedStatus.get().getStatus())) {
            Logger.d(TAG() + "vpn has already been stopping, stopped or exited.");
            return START_NOT_STICKY;
        }
        Logger.d(TAG() + "STOPPING VPN...");
        // Asks any dialog activity listening locally to close before the session thread is
        // interrupted.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VPN_ACTION_FINISH_DIALOG_ACTIVITY));
        disconnect();
        return START_STICKY;
    }

    //################ VPN thread ############################

    /**
     * Метод запускает новый тред, который создает VPN-клиент сессии.
     */
    private void connect(ServerInformation server) {
        Logger.d(TAG() + "CONNECTING...");
        // A fresh session id is set before the thread exists; connectionThreadAccepted compares
        // each callback's thread with it, so callbacks from threads of earlier sessions are
        // rejected.
        userSessionId.set(generateUserSessionId());

        long userSessionId = this.userSessionId.get();
        trafficHistory.setUserSessionId(userSessionId);
        trafficHistory.setServer(server);

        startConnection(new VpnConnection(new VpnClientSession(userSessionId, this, server)));
    }

    /**
     * Метод присоединяет к треду, который управляет VPN-клиент сессией, сигнал
     * для ее прерывания.
     */
    private void disconnect() {
        Logger.d(TAG() + "DISCONNECTING...");
        // Only the current thread is interrupted; its own callbacks then report stopping and
        // stopped, and the status is not changed here.
        VpnConnection vpnConnection = vpnThread.get();

        if (vpnConnection != null) {
            Logger.d(TAG() + "interrupting previous thread '" + vpnConnection.getType() + "'.");
            vpnConnection.interrupt();
        } else {
            Logger.p(TAG() + "no thread to interrupt.");
        }
    }

    /**
     * Метод проверяет, что новый клиентский тред получил корректный номер сессии.
     *
     * @param vpnConnection новый клиентский тред для проверки.
     * @return true если корректный, а false в случае ошибки и когда тред равен null.
     */
    private boolean connectionThreadAccepted(VpnConnection vpnConnection) {
        if (vpnConnection != null) {
            // Example: connect sets the id to 7 while an older thread with id 5 is still
            // finishing; its next callback finds 5 != 7, interrupts that thread and is ignored, so
            // it cannot overwrite the new session's status.
            if (vpnConnection.getUserSessionId() != userSessionId.get()) {
                Logger.p(TAG(vpnConnection) + "thread '" + vpnConnection.getUserSessionId() + "' not accepted."
                );
                vpnConnection.interrupt();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Устанавливает для параметра vpnThread.
     *
     * @param vpnConnection если параметр был равен null или на замену старому треду.
     */
    private void setConnectingThread(VpnConnection vpnConnection) {
        // The swap happens in one step, so a disconnect racing with this call interrupts either
        // the old or the new thread, never neither.
        VpnConnection vpnConnectionBefore = vpnThread.getAndSet(vpnConnection);
        if (vpnConnectionBefore != null) {
            Logger.p(TAG(vpnConnection) + "setting a new thread '" + vpnConnection.getType() + "' instead of previous thread '" + vpnConnectionBefore.getType() + "'.");
            // если тред на замену является тем же, что был передан
            if (vpnConnectionBefore == vpnConnection) {
                Logger.p(TAG(vpnConnectionBefore) + "the same thread is being used. Exit.");
                return;
            }
            Logger.p(TAG(vpnConnection) + "interrupt the previous thread '" + vpnConnectionBefore.getType() + "'.");
            vpnConnectionBefore.interrupt();
        } else {
            Logger.p(TAG() + "no thread to replace. Exit.");
        }
    }

    /**
     * Метод запускает тред, который устанавливает клиентскую сессию, управляет ее работой
     * и прерывает ее. Перед тем как запустить тред, он привязывается к инстансу сервиса через
     * сеттер. В ответ на некоторые события протокола VPN-сессии результатом выполнения треда является
     * другой тред. Это называется переподключение или повторное подключение треда vpnThread.
     *
     * @param connectionThread тред, который управляет клиентской сессией и VPN-интерфейсом.
     */
    private void startConnection(VpnConnection connectionThread) {
        Logger.d(TAG(connectionThread) + "starting a new thread '" + connectionThread.getType() + "'.");

        // The thread is registered before the listener is attached and before start, so any
        // interrupt from disconnect or a later replacement reaches this thread rather than its
        // predecessor.
        setConnectingThread(connectionThread);

        connectionThread.setOnVpnListener(new OnVpnConnectionListener() {
            @Override
            public void onInit(VpnInitEvent vpnInitEvent) {
                Logger.d(TAG(connectionThread) + "onInit(VPN_STARTING).");
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }

                //посылает сообщение об ошибках при отправке запроса на сервер.

                ServiceSendMessage sendMessage = ServiceSendMessage.create(connectionThread.getServer(), VPN_STARTING);
                // The sender marks the status as coming from the connection thread; the boot path
                // reads the saved sender to decide on a restart.
                sendMessage.setSender(SENDER_CONNECTION);

                if (vpnInitEvent != null) {
                    sendMessage.setDetailedErrorCode(vpnInitEvent.getDetailedErrorCode());
                    sendMessage.setDetailedErrorMessageId(vpnInitEvent.getDetailedErrorMessageId());
                }

                new ServiceSendMessageHolder(sendMessage)
                        .keepInService().saveToDatabase().send();
            }

            @Override
            public void onCookieAccept(VpnCookieAcceptEvent vpnCookieAcceptEvent) {
                Logger.d(TAG(connectionThread) + "onCookieAccept(), event = " + vpnCookieAcceptEvent);

                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }
                // These parameters are the only source for loadServerCertificateAndSend and for
                // the final stopped status in onDestroy, and they stay set after the session ends.
                ConnectionParameters connectionParameters = new ConnectionParameters(vpnCookieAcceptEvent.getVpnClientSession().getServer());
                connectionParameters.setCookie(vpnCookieAcceptEvent.getVpnClientSession().getCookie());
                connectionParameters.setServerCertificateChain(vpnCookieAcceptEvent.getServerCertificateChain());

                vpnConnectionParameters.set(connectionParameters);
            }

            @Override
            public void onSettingsLoad(VpnSettingsLoadEvent vpnSettingsLoadEvent) {
                Logger.d(TAG(connectionThread) + "onSettingsLoad(), event = " + vpnSettingsLoadEvent);
                // The settings-load and establish callbacks only log and check acceptance, so a
                // stale thread is still interrupted when it reaches them.
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }
            }

            @Override
            public void onEstablish(VpnEstablishEvent vpnEstablishEvent) {
                Logger.d(TAG(connectionThread) + "onEstablish(), event = " + vpnEstablishEvent);
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }
            }

            @Override
            public void onCompleted(VpnConnectionCompletedEvent completedEvent) {
                Logger.d(TAG(connectionThread) + "onCompleted(VPN_STARTED), event = " + completedEvent);
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }

                // The started status is published twice, once for the server held by the event's
                // session and once for the server of the connection thread.
                ServiceSendMessage sendMessageStarted = ServiceSendMessage.create(completedEvent.getVpnClientSession().getServer(), VPN_STARTED);
                sendMessageStarted.setSender(SENDER_CONNECTION);

                new ServiceSendMessageHolder(sendMessageStarted)
                        .keepInService().saveToDatabase().send();

                updateConnectionForegroundNotification(true);
                // Adds one byte in each direction so the next Messenger poll sees a change and
                // sends current totals.
                trafficHistory.addDataSizesAndGet(getResources(), 1L, 1L);

                ServiceSendMessage sendBroadcastMessage = ServiceSendMessage.create(connectionThread.getServer(), VPN_STARTED);
                sendBroadcastMessage.setSender(SENDER_CONNECTION);

                new ServiceSendMessageHolder(sendBroadcastMessage)
                        .keepInService().saveToDatabase().send();

                // A page is opened only after a first connection; a successful reconnection shows
                // none, and a null or empty URL opens nothing.
                if (!completedEvent.isReconnected()) {
                    String url = completedEvent.getOpenPage();

                    Logger.d(TAG(connectionThread) + "trying to open web page " + url);
                    if (url != null && !url.isEmpty()) {

                        Uri target = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, target);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Logger.d(TAG(connectionThread) + "reconnection completed, web page will not being shown.");
                }
            }

            @Override
            public void onUpdateState(VpnUpdateStateEvent vpnUpdateStateEvent) {
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }

                long received = vpnUpdateStateEvent.getReceivedDataSize();
                long sent = vpnUpdateStateEvent.getSentDataSize();
                // The reported received and sent sizes are added to the running totals that
                // IncomingHandler compares against its cache.
                trafficHistory.addDataSizesAndGet(getResources(), received, sent);
            }

            @Override
            public void onError(VpnReasonEvent vpnReasonEvent) {

                Logger.d(TAG(connectionThread) + "onError(VPN_ERROR), event = " + vpnReasonEvent);
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }

                ServiceSendMessage errorSendMessage = ServiceSendMessage.create(connectionThread.getServer(), VPN_ERROR);
                errorSendMessage.setSender(SENDER_CONNECTION);
                errorSendMessage.setDetailedErrorCode(vpnReasonEvent.getDetailedErrorCode());
                errorSendMessage.setDetailedErrorMessageId(vpnReasonEvent.getDetailedErrorMessageId());

                new ServiceSendMessageHolder(errorSendMessage)
                        .keepInService().saveToDatabase().send();

                // Traffic totals are preserved before any replacement thread starts, so counts
                // survive a reconnection.
                trafficHistory.saveDataSizesBeforeError();

                VpnStateEvent savedEvent = vpnReasonEvent.getActionEvent();

                // Without an action event the error is final and no thread follows; with one, the
                // event type chooses the next thread, which runs under the same listener logic.
                if (savedEvent != null) {
                    Logger.d(TAG(connectionThread) + "onError(" + vpnReasonEvent + "), continue.");

                    VpnClientSession session = savedEvent.getVpnClientSession();

                    if (savedEvent instanceof VpnConnectionErrorEvent) {

                        VpnConnectionErrorEvent connectionErrorEvent = (VpnConnectionErrorEvent) savedEvent;
                        // The attempt count and first attempt time are carried into the next
                        // thread so retries keep counting from the first failure; the formatted
                        // date is used only for logging.
                        int attemptCount = connectionErrorEvent.getAttemptCount();
                        long firstAttemptTime = connectionErrorEvent.getFirstAttemptTime();
                        updateConnectionForegroundNotification(false);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(firstAttemptTime);
                        String date = ACSPConstants.DATE_FORMAT.format(calendar.getTime());
                        // A reconnection error restarts with VpnReconnection, another connection
                        // error retries with VpnConnection, and any other action event ends with
                        // VpnDisconnection.
                        if (connectionErrorEvent instanceof VpnReconnectionErrorEvent) {
                            Logger.d(TAG(connectionThread) + "WAITING for reconnection, ATTEMPT # " + attemptCount +
                                    ", time of incident is " + date);
                            VpnReconnection vpnReconnection = new VpnReconnection(session);
                            vpnReconnection.setFirstAttemptTime(firstAttemptTime);
                            vpnReconnection.setAttemptCount(attemptCount);
                            startConnection(vpnReconnection);
                        } else {
                            Logger.d(TAG(connectionThread) + "WAITING for connection, ATTEMPT # " + attemptCount +
                                    ", time of incident is " + date);
                            VpnConnection vpnConnection = new VpnConnection(session);
                            vpnConnection.setFirstAttemptTime(firstAttemptTime);
                            vpnConnection.setAttemptCount(attemptCount);
                            startConnection(vpnConnection);
                        }
                    } else {
                        VpnDisconnection vpnDisconnection = new VpnDisconnection(session);
                        startConnection(vpnDisconnection);
                    }
                }
            }

            @Override
            public void onStopping() {
                Logger.d(TAG(connectionThread) + "onStopping(VPN_STOPPING).");
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }

                ServiceSendMessage stoppingSendMessage = ServiceSendMessage.create(connectionThread.getServer(), VPN_STOPPING);
                stoppingSendMessage.setSender(SENDER_CONNECTION);
                new ServiceSendMessageHolder(stoppingSendMessage)
                        .keepInService().saveToDatabase().send();

            }

            @Override
            public void onStop(VpnStopEvent vpnStopEvent) {
                Logger.d(TAG(connectionThread) + "onStop(VPN_STOPPED).");
                if (!connectionThreadAccepted(connectionThread)) {
                    return;
                }

                ServiceSendMessage stoppedSendMessage = ServiceSendMessage.create(connectionThread.getServer(), VPN_STOPPED);
                stoppedSendMessage.setSender(SENDER_CONNECTION);

                if (vpnStopEvent != null) {
                    stoppedSendMessage.setDetailedErrorCode(vpnStopEvent.getDetailedErrorCode());
                    stoppedSendMessage.setDetailedErrorMessageId(vpnStopEvent.getDetailedErrorMessageId());
                }
                new ServiceSendMessageHolder(stoppedSendMessage)
                        .keepInService().saveToDatabase().send();

                // Totals are cleared only on a final stop, unlike onError, which saves them.
                trafficHistory.clean();
                // On Android O and later the service stays in the foreground with a
                // running-service notification while consent is still held; without consent the
                // notification is left unchanged. Below O the notification is simply removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (VpnService.prepare(NGateVpnService.this) == null) {
                        createVpnForegroundNotification(NotificationType.SERVICE_IS_RUNNING);
                    }
                } else {
                    destroyForegroundNotification();
                }
            }
        });
        connectionThread.start();
    }

    private void loadServerCertificateAndSend() {
        Logger.p(TAG() + "loading information about server certificate chain.");
        // Uses the parameters stored at cookie acceptance; with none stored, status 120 is
        // published instead of a certificate.
        ConnectionParameters connectionParameters = vpnConnectionParameters.get();

        if (connectionParameters != null) {
            ServerInformation serverInformation = connectionParameters.getServer();
            Certificate[] serverCertificate = connectionParameters.getServerCertificateChain();
            // A stored but null chain sends nothing at all.
            if (serverCertificate != null) {
                Logger.p(TAG() + "sending server certificate chain.");
                Intent intent = new Intent(BROADCAST_VPN_STATE);
                try {
                    // Only the first certificate of the chain is sent; an encoding failure or an
                    // empty array lands in the catch, which publishes status 120 and returns.
                    intent.putExtra("server_cert", serverCertificate[0].getEncoded());
                } catch (Exception e) {
                    Logger.e(TAG() + "invalid server certificate", e);
                    ServiceSendMessage sendMessage = ServiceSendMessage.create(serverInformation, 120);
                    new ServiceSendMessageHolder(sendMessage)
                            .keepInService().saveToDatabase().send();
                    return;
                }

                // On success the encoded certificate travels with status 119 in a local broadcast
                // rather than through the status messages.
                intent.putExtra("status", 119);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else {
            ServiceSendMessage sendMessage = ServiceSendMessage.anonymous(120);
            new ServiceSendMessageHolder(sendMessage)
                    .keepInService().saveToDatabase().send();
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG() + "onDestroy().");
        // stopVpn interrupts the session thread first; onDestroy can run several times through
        // onRevoke and the stop-service action, and each step below tolerates a repeat.
        stopVpn();
        stopSelf();
        destroyForegroundNotification();

        ConnectionParameters connectionParameters = vpnConnectionParameters.get();
        // A final stopped status is published for the last known server, because the interrupted
        // thread's own onStop may not have reported yet.
        if (connectionParameters != null) {
            ServiceSendMessage sendServiceMessage = ServiceSendMessage.create(connectionParameters.getServer(), VPN_STOPPED);
            new ServiceSendMessageHolder(sendServiceMessage)
                    .keepInService().saveToDatabase().send();
        }
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Cancels the EMM import subscriptions added in onCreate and by the receiver.
        disposables.dispose();
    }


    public class NGateVpnServiceBinder extends Binder {
        /**
         * Gives code in the same process direct access to the service, for example to call
         * startVpn or stopVpn.
         */
        NGateVpnService getService() {
            return NGateVpnService.this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // LAST_CALL_TRANSACTION is treated as a revocation signal and handled by onRevoke;
            // every other code goes to the default Binder handling.
            if (code == IBinder.LAST_CALL_TRANSACTION) {
                Logger.d(TAG() + "onRevoke() is invoked. Another application has created VPN connection.");
                onRevoke();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Класс хендлера сообщений от activity.
     */
    private class IncomingHandler extends Handler {

        /**
         * Keeps the totals last sent to a client so unchanged totals are not sent again.
         */
        private final TrafficHistory cachedTrafficHistory = new TrafficHistory();
        private final TrafficHistory trafficHistory;

        public IncomingHandler(TrafficHistory trafficHistory) {
            this.trafficHistory = trafficHistory;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message code 121, a traffic poll, is answered; every other code goes to the
            // default handling.
            if (msg.what != 121) {

                super.handleMessage(msg);
                return;
            }

            // Adding zero sizes returns the current totals without changing them.
            TrafficHistory.TrafficBundle newTrafficBundle = trafficHistory.addDataSizesAndGet(getResources(), 0L, 0L);
            TrafficHistory.TrafficBundle cachedTrafficBundle = cachedTrafficHistory.addDataSizesAndGet(getResources(), 0L, 0L);

            // Example: cached totals 100 received and 50 sent, current 120 and 50; they differ, so
            // the reply carries 120/50 and the cache becomes 120/50, and the next poll at 120/50
            // gets no reply.
            if (newTrafficBundle.getReceivedDataSize() != cachedTrafficBundle.getReceivedDataSize() ||
                    newTrafficBundle.getSentDataSize() != cachedTrafficBundle.getSentDataSize()) {

                Message response = new Message();
                response.what = 121;
                response.obj = newTrafficBundle;
                try {
                    // The reply goes to the client's replyTo Messenger; if it is missing or the
                    // send fails, the exception is logged and the cache keeps its old values, so
                    // the next poll tries again.
                    msg.replyTo.send(response);
                    cachedTrafficHistory.clean();
                    cachedTrafficHistory.addDataSizesAndGet(getResources(), newTrafficBundle.getReceivedDataSize(),
                            newTrafficBundle.getSentDataSize());
                } catch (Exception e) {
                    Logger.e("Sending handle massage from service to activity failed.", e);
                }
            }
        }
    }


}
