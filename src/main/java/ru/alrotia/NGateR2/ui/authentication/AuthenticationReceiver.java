package ru.alrotia.NGateR2.ui.authentication;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.server.BothAuthentication;

/**
 * Приёмник широковещательных сообщений об аутентификации
 */
public class AuthenticationReceiver extends BroadcastReceiver implements Constants  {

    // Сервис
    private final VpnServiceBase service;

    // Транспорт для аутентификации
    private final AuthenticationTransport authenticationTransport;

    /**
     * Each receiver serves one service and writes every reply into the one transport it was given.
     */
    public AuthenticationReceiver(VpnServiceBase service, AuthenticationTransport authenticationTransport) {
        this.service = service;
        this.authenticationTransport = authenticationTransport;
    }

    /**
     * Получение ответа об аутентификации
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // если пришло сообщение о том, что необходимо аутентифицироваться...
        if ((intent.getAction()).equalsIgnoreCase(VpnServiceBase.REQUIRE_AUTHENTICATION)) {

            // Without extras the latch is still counted down below, so the waiting thread resumes
            // with no new data and no cancel flag.
            final Bundle extras = intent.getExtras();

            if (extras != null) {
                // если сообщение об аутентификации пришло типа "auth canceled"
                if (extras.getBoolean("cancel_auth", false)) {

                    // No credentials are copied in this case; the waiting thread checks this flag
                    // after the latch opens.
                    authenticationTransport.userCancelledAuthentication();
                    // иначе пришли введённые данные аутентификации
                } else {
                    // то установка полученных логина, пароля и прочего
                    final ResponseAuthData responseAuthData = (ResponseAuthData) extras.getSerializable("responseAuthData");

                    // сохранение полученных данных в транспорте
                    authenticationTransport.setKeyStoreType(responseAuthData.getKeyStoreType());
                    authenticationTransport.setKeyAlias(responseAuthData.getKeyAlias());
                    authenticationTransport.setKeyPassword(responseAuthData.getKeyPassword());
                    authenticationTransport.setLogin(responseAuthData.getLogin());
                    authenticationTransport.setPassword(responseAuthData.getPassword());
                    authenticationTransport.setOtp(responseAuthData.getOtp());
                    authenticationTransport.setOtpPin(responseAuthData.getOtpPin());
                }
            }
            // countDown разблокирует поток, ожидающий в await
            authenticationTransport.latch.countDown();

            // при сообщении о необходимости обновления достаточно разблокировать ожидающий поток
        } else if (intent.getAction().equalsIgnoreCase(VpnServiceBase.NGATE_VERSION_UPDATE_REQUIRED)){

            // countDown разблокирует поток, ожидающий в await
            authenticationTransport.latch.countDown();

        } else if (intent.getAction().equalsIgnoreCase(VpnServiceBase.RESTORE_SERVICE_NOTIFICATION)) {
            // Rebuilds the starting notification using the ID and channel taken from resources.
            // This branch never touches the latch.
            int id = service.getResources().getInteger(R.integer.NotificationID);
            String chID = service.getString(R.string.NGateR2NotificationChannelID);
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            VpnServiceBase.restoreStartingNotification(service, notificationManager, chID, id);
        }
    }



    /**
     * Транспорт данных аутентификации с признаком отмены и защёлкой ожидания
     */
    public static class AuthenticationTransport extends BothAuthentication {

        /**
         * The service thread awaits this latch and the receiver counts it down. Once it reaches
         * zero it stays open, so later await calls return at once.
         */
        private final CountDownLatch latch;

        public AuthenticationTransport(CountDownLatch latch){
            this.latch = latch;
        }

        /**
         * Set only by the receiver and never cleared. It is written before countDown, so a thread
         * returning from await sees the value.
         */
        private boolean userCancelledAuthentication;
        public void userCancelledAuthentication() {
            userCancelledAuthentication = true;
        }
        public boolean ifUserCancelledAuthentication() {
            return userCancelledAuthentication;
        }
    }
}
