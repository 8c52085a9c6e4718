/*
 * Abstract base for the VPN foreground service. It sets up notification channels and pending
 * intents, holds the current connection state in atomic fields, and sends status messages to the
 * UI, to home-screen widgets and to a local database. Subclasses must call init() first, because
 * every notification method uses the manager, intents and text style that init() stores.
 * Notification changes go through updateForegroundNotification, which picks text, channel, ID,
 * actions and flags for each NotificationType, posts the notification, and in most cases makes the
 * service foreground with it. To send a status, wrap it in a ServiceSendMessageHolder, set its
 * flags and call send(); that routes it through setLastSavedStatus, a local broadcast, a widget
 * broadcast and a repository insert.
 */
package ru.alrotia.NGateR2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import ru.CryptoPro.JCSP.tools.common.window.ipc.IRemoteCallback;
import ru.CryptoPro.JCSP.tools.common.window.ipc.RemoteParameters;
import ru.alrotia.ACSP.tools.common.CSPNotificationManager;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tools.MainInitializer;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.vpn.connection.ConnectionParameters;
import ru.alrotia.NGateR2.vpn.connection.VpnConnection;
import ru.alrotia.NGate_API.VPNStatusInfo;

/**
 * Hilt fills scheduler and serversRepository through the Hilt_VpnServiceBase superclass. The class
 * is abstract, so only a concrete subclass can run as the service. The constant interfaces are
 * implemented so their constants can be used without qualification.
 */
@AndroidEntryPoint
abstract public class VpnServiceBase
        extends Hilt_VpnServiceBase
        implements Constants, ru.alrotia.ACSP.tools.common.Constants, RemoteParameters {

    /**
     * Every action and broadcast name is prefixed with the full NGateVpnService class name. The
     * receiver, widgets and activity that handle them must match these exact strings.
     */
    public final static String VPN_ACTION_STATUS = NGateVpnService.class.getName() + ".STATUS";
    public final static String VPN_ACTION_CONNECT = NGateVpnService.class.getName() + ".CONNECT";
    public final static String VPN_ACTION_DISCONNECT = NGateVpnService.class.getName() + ".DISCONNECT";
    public final static String VPN_ACTION_STOP_SERVICE = NGateVpnService.class.getName() + ".STOP_SERVICE";
    public final static String BROADCAST_VPN_STATE = NGateVpnService.class.getName() + ".VPN_STATE";
    public final static String VPN_ACTION_SERVER_CERTIFICATE = NGateVpnService.class.getName() + ".SERVER_CERTIFICATE";
    public final static String VPN_ACTION_WIDGET_CLICK = NGateVpnService.class.getName() + ".WIDGET_CLICK";
    public final static String REQUIRE_PASSWORD = NGateVpnService.class.getName() + ".REQUIRE_PASSWORD";
    public final static String REQUIRE_AUTHENTICATION = NGateVpnService.class.getName() + ".REQUIRE_AUTHENTICATION";
    public final static String RESTORE_SERVICE_NOTIFICATION = NGateVpnService.class.getName() + ".RESTORE_SERVICE_NOTIFICATION";
    public final static String NGATE_VERSION_UPDATE_REQUIRED = NGateVpnService.class.getName() + ".NGATE_VERSION_UPDATE_REQUIRED";
    public final static String VPN_ACTION_FINISH_DIALOG_ACTIVITY = NGateVpnService.class.getName() + ".FINISH_DIALOG_ACTIVITY";

    public final static String VPN_SERVICE_MESSENGER = "use_vpn_messenger";

    /**
     * A single Random per service instance, shared by every generateUserSessionId call.
     */
    private final Random RANDOM_ID = new Random();
    @Inject
    protected Scheduler scheduler;
    @Inject
    protected ServersRepository serversRepository;

    // Уведомление сервиса статуса VPN подключения
    private PendingIntent configureIntent;
    /**
     * These pending intents, the IDs, the style and the manager are set only in init(); they stay
     * null or zero until it runs.
     */
    private PendingIntent disconnectIntent;
    private PendingIntent stopServiceIntent;
    private NotificationCompat.BigTextStyle bigTextStyle;
    private NotificationManager notificationManager;
    /**
     * The running, starting, password and connection-status notifications all share this ID, so
     * each one replaces the previous one in place. Only REQUIRED_VPN_PERMISSION uses a different
     * ID.
     */
    private int notificationId;
    private String notificationChannelId;
    private String notificationChannelUserActionId;
    // Текущее VPN-подключение
    protected final AtomicReference<VpnConnection> vpnThread = new AtomicReference<>();
    /**
     * The connection, its parameters and the session ID are atomics, so subclasses can swap them
     * across threads without locking. Nothing in this class reads or writes these three fields.
     */
    protected final AtomicReference<ConnectionParameters> vpnConnectionParameters = new AtomicReference<>();
    protected final AtomicLong userSessionId = new AtomicLong(0);
    // держит сообщение с последним сохраненным статусом
    protected final AtomicReference<ServiceSendMessage> lastSavedStatus = new AtomicReference<>(ServiceSendMessage.anonymous(VPN_UNDEFINED));
    protected final TrafficHistory trafficHistory = new TrafficHistory();
    /**
     * Holds the Disposables of the repository inserts started by sendMessageToDB, so they can all
     * be disposed together.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Инициализация полей.
     */
    protected int init() {
        // These resource IDs pick the notification slot and the two channels that every later
        // notification call relies on.
        notificationId = getResources().getInteger(R.integer.NotificationID);
        notificationChannelId = getString(R.string.NGateR2NotificationChannelID);
        notificationChannelUserActionId = getString(R.string.CSPNotificationChannelID);

        Logger.d(TAG() + "initializing...");

        // The initializer status is returned to the caller. A non-zero value is only logged here,
        // and creation of the intents and channels still goes on.
        int initStatus = MainInitializer
                .full()
                .init(this);
        if (initStatus != 0) {
            Logger.e("An error occurred, loading of CryptoPro CSP has failed, service malfunction.");
        }
        // Tapping the running notification opens MainActivity. FLAG_UPDATE_CURRENT makes an
        // existing matching PendingIntent take the new intent's extras.
        configureIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // Both broadcasts use request code 0. Their different actions keep the two PendingIntents
        // distinct, because the system compares actions when it matches intents.
        final Intent disconnectIntent = new Intent(this, VpnBroadcastReceiver.class);
        disconnectIntent.setAction(VPN_ACTION_DISCONNECT);
        this.disconnectIntent = PendingIntent.getBroadcast(this, 0,
                disconnectIntent, PendingIntent.FLAG_IMMUTABLE
        );
        final Intent stopService = new Intent(this, VpnBroadcastReceiver.class);
        stopService.setAction(VPN_ACTION_STOP_SERVICE);
        this.stopServiceIntent = PendingIntent.getBroadcast(this, 0,
                stopService, PendingIntent.FLAG_IMMUTABLE
        );
        bigTextStyle = new NotificationCompat.BigTextStyle();
        notificationManager = getSystemService(NotificationManager.class);
        // Notification channels exist only from API 26. Only the service channel is checked; when
        // it is missing, both channels are created, the service one at low importance and the
        // user-action one at high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(notificationChannelId) == null) {
                String userActionChannelName = getString(R.string.CSPNotificationChannelName);
                CSPNotificationManager.createNotificationChannel(notificationManager, notificationChannelId, "VPN service",
                        NotificationManager.IMPORTANCE_LOW);
                CSPNotificationManager.createNotificationChannel(notificationManager, notificationChannelUserActionId, userActionChannelName,
                        NotificationManager.IMPORTANCE_HIGH);
            }
        }

        Logger.d(TAG() + "has been initiated.");
        return initStatus;
    }

    protected static String TAG() {
        return "[service] :: ";
    }

    /**
     * The connection must not be null. Its type is put in the prefix so log lines from different
     * connections can be told apart.
     */
    protected static String TAG(final VpnConnection vpnConnection) {
        return "[service-" + vpnConnection.getType() + "] :: ";
    }

    /**
     * Сохранение статусов, разрешенных {@link Constants#isAllowedToSave}.
     *
     * @param message отправляемый статус
     */
    protected void setLastSavedStatus(final ServiceSendMessage message) {
        // A status that Constants.isAllowedToSave rejects is dropped without notice, and
        // lastSavedStatus keeps the last allowed one. The field starts as an anonymous
        // VPN_UNDEFINED message.
        if (Constants.isAllowedToSave(message.getStatus())) {
            lastSavedStatus.set(message);
        }
    }

    /**
     * Отправка статуса в Activity через {@link LocalBroadcastManager}.
     *
     * @param message отправляемый статус
     */
    private void sendMessageToActivity(final ServiceSendMessage message) {
        // The activity receives this through LocalBroadcastManager, so the broadcast stays inside
        // this process. Receivers register for BROADCAST_VPN_STATE and read these extra keys.
        Intent intentActivity = new Intent(BROADCAST_VPN_STATE);
        intentActivity.putExtra("status", message.getStatus());
        intentActivity.putExtra("detailed_error_code", message.getDetailedErrorCode());
        intentActivity.putExtra("detailed_error_message_id", message.getDetailedErrorMessageId());
        intentActivity.putExtra("status_sender", message.getSender());
        intentActivity.putExtra("selected_server_info", message.getServer());
        // Traffic data is optional. When the message has none, the extra is left out instead of
        // being stored as null.
        if (message.getTrafficBundle() != null) {
            intentActivity.putExtra("traffic_meter", message.getTrafficBundle());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentActivity);
    }

    /**
     * Отправка статуса во все виджеты приложения, настроенные
     * на прием широковещательных сообщений.
     *
     * @param widgetTypes типы виджетов, в которые широковещаться на все их экземпляры
     * @param message     отправляемый статус
     */
    private void sendMessageToWidget(final Class[] widgetTypes, final ServiceSendMessage message) {
        // Each provider class gets its own explicit intent, and only providers with at least one
        // placed instance are sent one. For example, if only the small widget is on the home
        // screen, one broadcast goes out. Widgets never receive the server or traffic extras.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        for (Class widget : widgetTypes) {
            int[] appliedWidgets = widgetManager.getAppWidgetIds(new ComponentName(this, widget));
            if (appliedWidgets != null && appliedWidgets.length > 0) {
                Intent intentWidget = new Intent(this, widget);
                intentWidget.setAction(BROADCAST_VPN_STATE);
                intentWidget.putExtra("status", message.getStatus());
                intentWidget.putExtra("status_sender", message.getSender());
                intentWidget.putExtra("detailed_error_code", message.getDetailedErrorCode());
                intentWidget.putExtra("detailed_error_message_id", message.getDetailedErrorMessageId());
                // EXTRA_APPWIDGET_IDS lists every instance of this provider, so one broadcast lets
                // the provider update all of them.
                intentWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appliedWidgets);
                sendBroadcast(intentWidget);
            }
        }
    }

    /**
     * Сохранение статуса в локальной бд. Анонимные сообщения не сохраняются.
     *
     * @param message отправляемый статус
     */
    private void sendMessageToDB(final ServiceSendMessage message) {
        // Anonymous messages are skipped. Any other message must carry a server, because its
        // alias, ID and restriction check are read without a null test.
        if (!message.isAnonymous()) {
            final ServerInformation serverInformation = message.getServer();
            final VPNStatusInfo statusInfo = new VPNStatusInfo(serverInformation.getServerAlias(),
                    serverInformation.checkServerInfoFromRestrictions(), message.getStatus(),
                    message.getDetailedErrorCode(), message.getSender()
            );
            statusInfo.setServerId(serverInformation.getServerId());
            // The insert is subscribed with no callbacks, so this method returns without waiting
            // for it. The Disposable is kept in disposables.
            disposables.add(serversRepository.insertVPNStatus(statusInfo).subscribe());
        }
    }

    /**
     * Создание foreground уведомления.
     */
    protected synchronized void createForegroundNotification() {
        Logger.p(TAG() + "createForegroundNotification()...");

        String notificationText = getString(R.string.VPNServiceRunning);
        String notificationTitle = getString(R.string.VPNServiceStatus);

        bigTextStyle.bigText(notificationText).setBigContentTitle(notificationTitle);

        // The only action is Stop, which fires stopServiceIntent through VpnBroadcastReceiver. The
        // notification is posted under notificationId, and the service is made foreground under
        // the same ID.
        NotificationCompat.Action notificationAction = new NotificationCompat.Action
                .Builder(R.drawable.ic_do_not_disturb_alt_24, getString(R.string.VPNServiceStop),
                stopServiceIntent)
                .setAllowGeneratedReplies(false)
                .build();
        // createStatusNotificationBuilder always uses the low-importance service channel and marks
        // the notification local-only.
        NotificationCompat.Builder builder = createStatusNotificationBuilder(
                bigTextStyle, NotificationCompat.PRIORITY_LOW, NotificationCompat.CATEGORY_SERVICE, notificationAction,
                notificationTitle, notificationText, configureIntent, true
        );
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, builder.build());
        Logger.p(TAG() + "createForegroundNotification() completed.");
    }

    /**
     * Создание foreground уведомления, отображающего статус VPN.
     *
     * @param notificationType тип уведомления
     */
    protected synchronized void createVpnForegroundNotification(final NotificationType notificationType) {
        // Passes false and no intent. Only the default branch reads the boolean, and there false
        // gives the "protection failed" title with no disconnect button.
        updateForegroundNotification(notificationType, false, null);
    }

    public synchronized void createActionRequestForegroundNotification(
            final NotificationType notificationType,
            @NonNull Intent onNotificationIntent
    ) {
        // Passes true. The REQUIRED_PASSWORD and REQUIRED_VPN_PERMISSION branches wrap the given
        // intent in a PendingIntent that becomes the tap target.
        updateForegroundNotification(notificationType, true, onNotificationIntent);
    }

    protected synchronized void updateConnectionForegroundNotification(final boolean connected) {
        // connected chooses the title and whether a Disconnect action that fires disconnectIntent
        // is added.
        updateForegroundNotification(NotificationType.VPN_CONNECTION_STATUS, connected, null);
    }

    /**
     * The locals start as a low-priority, non-ongoing notification on the service channel that
     * opens MainActivity. Each case changes only what differs, and one builder then assembles the
     * result.
     */
    private synchronized void updateForegroundNotification(
            final NotificationType notificationType,
            final boolean enableDisconnectionButton,
            @Nullable Intent onNotificationIntent
    ) {
        Logger.p(TAG() + "updateForegroundNotification()...");

        String notificationText = "";
        String notificationTitle;
        int priority = NotificationCompat.PRIORITY_LOW;
        String notificationCategory = NotificationCompat.CATEGORY_SERVICE;
        NotificationCompat.Action notificationAction = null;
        String channelId = this.notificationChannelId;
        int notificationId = this.notificationId;
        PendingIntent pendingIntent = configureIntent;
        boolean onGoing = false;
        boolean autoCancel = false;
        int flags = Notification.FLAG_FOREGROUND_SERVICE;
        // Example trace for REQUIRED_VPN_PERMISSION: high priority on the user-action channel, the
        // separate UserActionNotificationID, auto-cancel, and FLAG_NO_CLEAR in place of
        // FLAG_FOREGROUND_SERVICE. That notification is never passed to startForeground.
        switch (notificationType) {
            case SERVICE_IS_RUNNING:
                notificationText = getString(R.string.VPNServiceRunning);
                notificationTitle = getString(R.string.VPNServiceStatus);
                onGoing = true;
                notificationAction = new NotificationCompat.Action.Builder(R.drawable.ic_do_not_disturb_alt_24,
                        getString(R.string.VPNServiceStop), stopServiceIntent)
                        .setAllowGeneratedReplies(false)
                        .build();
                break;
            // Keeps the main notificationId, so it replaces the running or status notification in
            // place, but moves it to the high-importance user-action channel.
            case REQUIRED_PASSWORD:
                notificationText = getString(R.string.VPNServiceRequiredAuthentication);
                notificationTitle = getString(R.string.VPNServiceRequiredAuthenticationTitle);
                channelId = this.notificationChannelUserActionId;
                priority = NotificationCompat.PRIORITY_HIGH;
                onGoing = true;
                pendingIntent = PendingIntent.getActivity(this, 0, onNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case REQUIRED_VPN_PERMISSION:
                notificationText = getString(R.string.PermissionRequested);
                notificationTitle = getString(R.string.PermissionRequestedTitle);
                notificationCategory = NotificationCompat.CATEGORY_STATUS;
                channelId = this.notificationChannelUserActionId;
                notificationId = getResources().getInteger(R.integer.UserActionNotificationID);
                priority = NotificationCompat.PRIORITY_HIGH;
                autoCancel = true;
                flags = Notification.FLAG_NO_CLEAR;
                pendingIntent = PendingIntent.getActivity(this, 0, onNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            // pendingIntent is set to null, so the starting notification has no tap target.
            case STARTING_VPN_CONNECTION:
                notificationText = getString(R.string.StartingVPNConnection);
                notificationTitle = getString(R.string.VPNServiceStatus);
                onGoing = true;
                pendingIntent = null;
                break;
            // The default branch handles VPN_CONNECTION_STATUS. The boolean chooses the title and
            // the disconnect action, and the text keeps its initial value.
            default:
                notificationTitle = enableDisconnectionButton
                        ? getString(R.string.StatisticsNetworkProtected)
                        : getString(R.string.StatisticsNetworkProtectionFailed);
                if (enableDisconnectionButton) {
                    notificationAction = new NotificationCompat.Action
                            .Builder(R.drawable.ic_do_not_disturb_alt_24, getString(R.string.MainButtonOff),
                            disconnectIntent)
                            .setAllowGeneratedReplies(false)
                            .build();
                }
                onGoing = true;
                break;
        }
        // bigTextStyle is a shared field that every call changes. The synchronized instance
        // methods stop concurrent updates from mixing one call's text with another's title.
        bigTextStyle.bigText(notificationText).setBigContentTitle(notificationTitle);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setStyle(bigTextStyle)
                .setSmallIcon(R.drawable.ic_ngate_notifier)
                .setPriority(priority)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAllowSystemGeneratedContextualActions(false)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setCategory(notificationCategory)
                .setOngoing(onGoing);

        // The action and tap intent are optional per case, so they are added only when set. For
        // example, STARTING_VPN_CONNECTION has neither.
        if (notificationAction != null) {
            builder.addAction(notificationAction);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (autoCancel) {
            builder.setAutoCancel(true);
        }

        final Notification notification = builder.build();
        // Flags are OR-ed in after build(). FLAG_NO_CLEAR stops the user from swiping the
        // permission request away.
        notification.flags |= flags;
        notificationManager.notify(notificationId, notification);

        // The permission request is only posted, so the foreground notification stays under
        // notificationId.
        if (notificationType != NotificationType.REQUIRED_VPN_PERMISSION) {
            startForeground(notificationId, notification);
        }
        Logger.p(TAG() + "updateForegroundNotification() completed.");
    }

    /**
     * Уничтожение foreground уведомления.
     */
    protected synchronized void destroyForegroundNotification() {
        Logger.p(TAG() + "destroyForegroundNotification()...");

        Logger.p(TAG() + "destroyForegroundNotification(), destroying notification.");

        // Before anything is cleared, each active notification with CSPNotificationID that carries
        // a "remote_callback" binder is answered with RESULT = 1. A RemoteException is logged, and
        // the loop moves on to the next notification.
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        int cspNotificationId = getResources().getInteger(R.integer.CSPNotificationID);
        for (final StatusBarNotification statusBarNotification : activeNotifications) {
            if (statusBarNotification.getId() == cspNotificationId) {
                Bundle extras = statusBarNotification.getNotification().extras;
                if (extras != null) {
                    IBinder remoteCallbackBinder = extras.getBinder("remote_callback");
                    if (remoteCallbackBinder != null) {
                        IRemoteCallback remoteCallback = IRemoteCallback.Stub.asInterface(remoteCallbackBinder);
                        try {
                            Bundle resultBundle = new Bundle();
                            resultBundle.putInt("RESULT", 1);
                            remoteCallback.sendResult(resultBundle);
                        } catch (RemoteException e) {
                            Log.e("ACSP", "Remote exception occurred: " + e.getMessage(), e);
                        }
                    }
                }
            }
        }
        // cancelAll removes every notification this app has posted, including the user-action one.
        // stopForeground(true) then drops the foreground state and its notification.
        notificationManager.cancelAll();
        stopForeground(true);
        Logger.p(TAG() + "destroyForegroundNotification() completed.");
    }

    /**
     * Static, so it can work with any Service and an explicit channel and ID, with no initialized
     * instance. It builds the same content as the STARTING_VPN_CONNECTION branch and makes the
     * given service foreground. As a static synchronized method it locks the class, not the
     * instance, so it does not exclude the instance notification methods.
     */
    public static synchronized void restoreStartingNotification(final Service service,
                                                                final NotificationManager notifier,
                                                                final String channelId,
                                                                final int notificationId) {
        Logger.p(TAG() + "restoreStartingNotification()...");
        String notificationText = service.getString(R.string.StartingVPNConnection);
        String notificationTitle = service.getString(R.string.VPNServiceStatus);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(notificationText)
                .setBigContentTitle(notificationTitle);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId)
                .setStyle(bigTextStyle)
                .setSmallIcon(R.drawable.ic_ngate_notifier)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAllowSystemGeneratedContextualActions(false)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOngoing(true);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notifier.notify(notificationId, notification);
        service.startForeground(notificationId, notification);
        Logger.p(TAG() + "restoreStartingNotification() completed.");
    }

    public static synchronized void deleteUserActionNotification(
            @NonNull final Context context,
            @NonNull final NotificationManager notifier
    ) {
        // Cancels only on API levels above 28 (Android 9); on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            notifier.cancel(context.getResources().getInteger(R.integer.UserActionNotificationID));
        }
    }

    /**
     * Used only by createForegroundNotification. The action and content intent are added without
     * null checks, so both must be non-null.
     */
    private NotificationCompat.Builder createStatusNotificationBuilder(
            final NotificationCompat.BigTextStyle bigTextStyle, final int priority,
            final String category, final NotificationCompat.Action action,
            final String bigContentTitle, final String bigTextStyleText,
            final PendingIntent contentIntent, final boolean ongoing
    ) {
        return new NotificationCompat.Builder(this, notificationChannelId)
                .setStyle(bigTextStyle)
                .setSmallIcon(R.drawable.ic_ngate_notifier)
                .setPriority(priority)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAllowSystemGeneratedContextualActions(false)
                .setContentIntent(contentIntent)
                .addAction(action)
                .setContentTitle(bigContentTitle)
                .setContentText(bigTextStyleText)
                .setCategory(category)
                .setLocalOnly(true)
                .setOngoing(ongoing);
    }

    /**
     * Keeps the low 32 bits of a random long, so the value is in 0..4294967295 and never negative.
     * For example, nextLong() = -1 gives 0xffffffff = 4294967295.
     */
    protected long generateUserSessionId() {
        return RANDOM_ID.nextLong() & 0xffffffffL;
    }

    /**
     * SERVICE_IS_RUNNING, STARTING_VPN_CONNECTION, REQUIRED_PASSWORD and REQUIRED_VPN_PERMISSION
     * each have their own branch in updateForegroundNotification. VPN_CONNECTION_STATUS falls
     * through to the default branch.
     */
    public enum NotificationType {
        /* Общее уведомление о состоянии сервиса */
        SERVICE_IS_RUNNING,

        STARTING_VPN_CONNECTION,

        /* Уведомление о статусе подключения VPN */
        VPN_CONNECTION_STATUS,
        /* Требуется ввод пароля от профиля криптографии */
        REQUIRED_PASSWORD,
        /**
         * Posted under UserActionNotificationID without foreground promotion.
         * deleteUserActionNotification cancels that ID.
         */
        REQUIRED_VPN_PERMISSION
    }

    /**
     * Обертка отправляемого статуса, хранящая флаги для контроля отправки
     */
    public class ServiceSendMessageHolder {

        /**
         * This is an inner class that calls the outer service's private send helpers, so each
         * holder is bound to one service instance. Both flags start false, so a bare send() only
         * broadcasts to the activity and widgets.
         */
        private final ServiceSendMessage message;

        /**
         * {@code true} - сохранить сообщение в сервисе
         * (см. {@link VpnServiceBase#setLastSavedStatus(ServiceSendMessage)})
         */
        private boolean keepInService = false;

        /**
         * {@code true} - запись сообщения в локальную БД
         * (см. {@link VpnServiceBase#sendMessageToDB(ServiceSendMessage)})
         */
        private boolean saveToDatabase = false;

        public ServiceSendMessageHolder(final ServiceSendMessage message) {
            this.message = message;
        }

        /**
         * Установка флага сохранения сообщения в сервисе как последнего.
         *
         * @return экземпляр ServiceSendMessageHolder
         */
        public ServiceSendMessageHolder keepInService() {
            // Returns this so calls can be chained, e.g. new
            // ServiceSendMessageHolder(m).keepInService().saveToDatabase().send(). A flag cannot
            // be cleared once set.
            keepInService = true;
            return this;
        }

        /**
         * Установка флага записи сообщений в БД.
         *
         * @return экземпляр ServiceSendMessageHolder
         */
        public ServiceSendMessageHolder saveToDatabase() {
            saveToDatabase = true;
            return this;
        }

        /**
         * Отправка сообщения.
         */
        public void send() {
            // lastSavedStatus is updated before any broadcast goes out, and the database insert
            // starts last. Even with keepInService, isAllowedToSave still decides whether the
            // message is stored.
            if (keepInService) {
                setLastSavedStatus(message);
            }
            sendMessageToActivity(message);
            // Both widget provider classes are always passed in; sendMessageToWidget skips any
            // that has no placed instances.
            sendMessageToWidget(new Class[]{NGateWidgetProvider.class, NGateSmallWidgetProvider.class}, message);
            if (saveToDatabase) {
                sendMessageToDB(message);
            }
        }
    }
}
