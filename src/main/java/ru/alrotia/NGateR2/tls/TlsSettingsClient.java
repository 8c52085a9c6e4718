/*
 * Fetches VPN connection settings from the server, running whatever authentication the server asks
 * for on the way. get sends a settings request and loops while the status is not 200: 400 prompts
 * for a certificate, 401 prompts for login, password or one-time codes, and 302 prompts for a
 * one-time code sent with the server's session cookie. Any other status throws. Each prompt goes
 * through showDialog, which starts an activity and blocks the calling thread on a latch until a
 * local broadcast receiver fills in the result. Every response also passes through
 * checkAppVersion, which may show an update screen and stop the attempt.
 */
package ru.alrotia.NGateR2.tls;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

import okhttp3.Headers;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.BothAuthentication;
import ru.alrotia.NGateR2.server.CertAuthentication;
import ru.alrotia.NGateR2.server.CertAuthenticationData;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;
import ru.alrotia.NGateR2.server.LoginAuthentication;
import ru.alrotia.NGateR2.server.LoginAuthenticationData;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.RequestData;
import ru.alrotia.NGateR2.server.ServerConstants;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationActivity;
import ru.alrotia.NGateR2.ui.authentication.AuthenticationReceiver;
import ru.alrotia.NGateR2.ui.authentication.RequiredAuthData;
import ru.alrotia.NGateR2.ui.updateApp.UpdateAppActivity;
import ru.alrotia.NGateR2.vpn.VpnConnectionParameters;
import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;
import ru.alrotia.NGateR2.vpn.options.CookieOption;
import ru.alrotia.NGateR2.vpn.settings.VpnSettings;

public class TlsSettingsClient extends OkTlsClient implements ServerConstants {
    /**
     * Number of retry requests sent after a non-200 response. It appears in the log, and once it
     * is above zero the login prompt shows an error. It is never reset, so a second call to get on
     * the same instance starts from the previous count.
     */
    private int requestCount = 0;
    /**
     * Инициализация процесса соединения сервиса и сервера
     *
     * @param clientSession   - информация для c СЕРВИСА
     */
    public TlsSettingsClient(VpnClientSession clientSession){
        super(clientSession);
    }

    /**
     * Получение настроек ВПН соединения от сервера
     * @return - параметры для поднятия VPN соединения
     * @throws InterruptedException - поток был прерван
     * @throws ConnectionRejectedException - соединение с сервером отклонено
     * @throws UnknownConnectionException - неизвестная ошибка соединения с сервером
     * @throws SSLContextException - оишбка установки SSL контекста
     * @throws CancelledAuthenticationException - операция аутентификации отменена пользователем
     */
    @Override
    public VpnConnectionParameters get() throws InterruptedException, ConnectionRejectedException, UnknownConnectionException, SSLContextException, CancelledAuthenticationException {
        VpnServiceBase vpnService = vpnClientSession.getService();
        ServerInformation serverInformation = vpnClientSession.getServer();
        Logger.d(TAG() + "making request for getting vpn settings...");
        // The retries below call makeSettingsRequest again after saving new credentials, instead
        // of reusing this object.
        RequestData requestData =  vpnClientSession.makeSettingsRequest();
        Logger.d(TAG() + "sending request for getting vpn settings to connect...");
        ServerResponse serverResponse = send(requestData);
        Logger.d(TAG() + "response code received: "+serverResponse.getResponseCode());
        Logger.d(TAG() + "checking response code...");
        if(serverResponse.getResponseCode()!= HttpURLConnection.HTTP_OK) {
            // Each pass handles one non-200 response, sends one new request and replaces
            // serverResponse, so the loop ends only on 200 or by an exception. Example: the
            // responses 400, then 401, then 200 take two passes, and requestCount goes from 0 to
            // 2.
            while (serverResponse.getResponseCode() != HttpURLConnection.HTTP_OK) {
                //Проверяем версию с заголовка
                checkAppVersion(serverResponse.getHeaders(),vpnService);
                switch (serverResponse.getResponseCode()) {
                    case HttpURLConnection.HTTP_BAD_GATEWAY:
                    case HttpURLConnection.HTTP_NOT_FOUND:
                    case HttpURLConnection.HTTP_FORBIDDEN: {
                        // 403, 404 and 502 are final refusals, with no prompt and no retry.
                        throw new ConnectionRejectedException("Rejecting with response code: " + serverResponse.getResponseCode());
                    }
                    case HttpURLConnection.HTTP_BAD_REQUEST: {
                        // authentication types: 0 - certificate, 1 - login/password, 2 - both
                        serverInformation.skipAuthenticationType(AuthenticationType.AUTHENTICATION_CERT);
                        Logger.d(TAG() + "response code " + serverResponse.getResponseCode() + " is for certificate authentication...");
                        RequiredAuthData requiredAuthData = new RequiredAuthData();
                        String callerMessage = String.format(vpnService.getString(R.string.VpnConnectionCallerMessageCert), serverInformation.getServerAddress());
                        // Only a stored certificate or combined type carries key store data. For a
                        // login-only type the dialog opens without prefilled key fields.
                        if (serverInformation.getAuthenticationType().getType() == AuthenticationType.AUTHENTICATION_BOTH || serverInformation.getAuthenticationType().getType() == AuthenticationType.AUTHENTICATION_CERT) {
                            CertAuthenticationInformation certAuth = (CertAuthenticationInformation) serverInformation.getAuthenticationType();
                            requiredAuthData.setKeyStoreType(certAuth.getKeyStoreType());
                            requiredAuthData.setKeyAlias(certAuth.getKeyAlias());
                            requiredAuthData.setKeyPassword(certAuth.getKeyPassword());
                        } else {
                            Logger.d(TAG() + "expected authentication type is certificate authentication.");
                        }
                        Logger.d(TAG() + "acquiring user certificate...");
                        // Blocks until the user finishes the certificate dialog. A cancel throws
                        // from showDialog, so nothing below runs.
                        AuthenticationReceiver.AuthenticationTransport authenticationTransport = showDialog(vpnService, getAuthenticationIntent(vpnService, callerMessage, serverResponse.getResponseCode(), requiredAuthData));

                        // Defaults to the whole transport, which keeps the key fields and any
                        // login copied in below. Only a certificate-only stored type replaces it
                        // with the certificate part alone.
                        CertAuthenticationInformation authenticationInformation = authenticationTransport;
                        String keyStoreType = authenticationTransport.getKeyStoreType();
                        String keyAlias = authenticationTransport.getKeyAlias();
                        // A dialog that returns without a key store type or alias is handled as a
                        // cancel, so no request is sent with an empty certificate choice.
                        if (keyStoreType == null || keyStoreType.isEmpty() || keyAlias == null || keyAlias.isEmpty()) {
                            throw new CancelledAuthenticationException("User certificate not provided.");
                        }
                        // Merges the new certificate with the saved credentials. Example: if the
                        // stored type was login-only, the old login and password are copied into
                        // the transport, so the saved information ends up holding both.
                        switch (serverInformation.getAuthenticationType().getType()) {
                            case AuthenticationType.AUTHENTICATION_CERT: {
                                authenticationInformation = authenticationTransport.getCertAuth();
                                break;
                            }
                            case AuthenticationType.AUTHENTICATION_LOGIN: {
                                // cacheAuthenticationTypeAs is called before the stored type is
                                // read again for the old login and password.
                                serverInformation.cacheAuthenticationTypeAs(AuthenticationType.AUTHENTICATION_BOTH);
                                LoginAuthenticationData oldLogin = (LoginAuthentication) serverInformation.getAuthenticationType();
                                authenticationTransport.setLogin(oldLogin.getLogin());
                                authenticationTransport.setPassword(oldLogin.getPassword());
                                break;
                            }
                            default: {
                                BothAuthentication oldAuth = (BothAuthentication) serverInformation.getAuthenticationType();
                                authenticationTransport.setLogin(oldAuth.getLogin());
                                authenticationTransport.setPassword(oldAuth.getPassword());
                                break;
                            }
                        }
                        Logger.d(TAG() + "saving new authentication parameters...");
                        // The credentials are saved first because both the settings request and
                        // the TLS context below are built from the stored authentication.
                        serverInformation.setAuthenticationType(authenticationInformation);
                        Logger.d(TAG() + "preparing settings request...");
                        RequestData certSettingsRequest = vpnClientSession.makeSettingsRequest();
                        Logger.d(TAG() + "preparing secure context...");
                        // The TLS context is rebuilt from the newly saved authentication and set
                        // on the session before sending, so the next connection uses the chosen
                        // key.
                        SecureTLSContext secureTLSContext = ExtendedSecureTLSContext.createAuthContext(vpnService, serverInformation.getAuthenticationType());

                        vpnClientSession.setSecureTLSContext(secureTLSContext);
                        Logger.d(TAG() + "sending request # " + requestCount + " for certificate authentication...");
                        serverResponse = send(certSettingsRequest);
                        break;
                    }
                    case HttpURLConnection.HTTP_UNAUTHORIZED: {
                        // As in the 400 branch, the stored type is read only after this skip call.
                        serverInformation.skipAuthenticationType(AuthenticationType.AUTHENTICATION_LOGIN);
                        Logger.d(TAG() + "response code " + serverResponse.getResponseCode() + " is for login-password/OTP/OPT-PIN...");
                        RequiredAuthData requiredAuthData = new RequiredAuthData();
                        requiredAuthData.setRequiredLogin(true);
                        if (serverInformation.getAuthenticationType().getType() == AuthenticationType.AUTHENTICATION_BOTH || serverInformation.getAuthenticationType().getType() == AuthenticationType.AUTHENTICATION_LOGIN) {
                            LoginAuthenticationInformation loginAuth = (LoginAuthenticationInformation) serverInformation.getAuthenticationType();
                            String currentPassword = loginAuth.getPassword();
                            requiredAuthData.setLogin(loginAuth.getLogin());
                            requiredAuthData.setPassword(currentPassword);
                            // An error is shown on any retry, or on the first prompt when a
                            // non-empty password is already saved. Example: with requestCount 0
                            // and an empty saved password no error is shown. With requestCount 1
                            // it is shown.
                            requiredAuthData.setShowErrorMessage(requestCount != 0 || (currentPassword != null && !currentPassword.isEmpty()));
                        } else {
                            Logger.d(TAG() + "expected authentication type is login/password authentication.");
                        }
                        Headers headers = serverResponse.getHeaders();
                        // Each of the three headers is applied only when present and non-empty.
                        // The value "1" turns its field on. Any other value turns it off but still
                        // counts as processed.
                        String passwordRequestHeader = headers.get("X-NG-Request-Password");
                        boolean isHeaderProcessed = false;
                        if (passwordRequestHeader != null && !passwordRequestHeader.isEmpty()) {
                            requiredAuthData.setPasswordRequiredByNewServer(passwordRequestHeader.equals("1"));
                            requiredAuthData.setRequiredPassword(passwordRequestHeader.equals("1"));
                            isHeaderProcessed = true;
                        }
                        String otpRequestHeader = headers.get("X-NG-Request-OTP");
                        if (otpRequestHeader != null && !otpRequestHeader.isEmpty()) {
                            requiredAuthData.setRequiredOTP(otpRequestHeader.equals("1"));
                            isHeaderProcessed = true;
                        }
                        String otpPinRequestHeader = (headers.get("X-NG-Request-OTP-PIN"));
                        if (otpPinRequestHeader != null && !otpPinRequestHeader.isEmpty()) {
                            requiredAuthData.setRequiredOtpPin(otpPinRequestHeader.equals("1"));
                            isHeaderProcessed = true;
                        }
                        // With none of the headers present, the plain password prompt is used.
                        // Example: with only X-NG-Request-OTP set to "1", OTP becomes required and
                        // password is left as RequiredAuthData was created.
                        if (!isHeaderProcessed) {
                            requiredAuthData.setRequiredPassword(true);
                        }
                        String callerMessage = String.format(vpnService.getString(R.string.VpnConnectionCallerMessageAuth), serverInformation.getServerAddress());

                        Logger.d(TAG() + "acquiring user login-password/OTP-PIN/OTP...");
                        AuthenticationReceiver.AuthenticationTransport authenticationTransport = showDialog(vpnService, getAuthenticationIntent(vpnService, callerMessage, serverResponse.getResponseCode(), requiredAuthData));
                        LoginAuthenticationInformation authenticationInformation = authenticationTransport;
                        // Only null fields count as missing here, and password, OTP and PIN are
                        // checked only when they are required. An empty string passes, unlike in
                        // the certificate branch.
                        if (authenticationTransport.getLogin() == null || (requiredAuthData.isRequiredPassword() && authenticationTransport.getPassword() == null) || (requiredAuthData.isRequiredOTP() && authenticationTransport.getOtp() == null) || (requiredAuthData.isRequiredOtpPin() && authenticationTransport.getOtpPin() == null)) {
                            throw new CancelledAuthenticationException("User login-password/OTP-PIN/OTP not provided.");
                        }
                        // Mirrors the certificate merge: the new login is combined with the saved
                        // key data unless the stored type is login-only.
                        switch (serverInformation.getAuthenticationType().getType()) {
                            case AuthenticationType.AUTHENTICATION_LOGIN: {
                                authenticationInformation = authenticationTransport.getLoginAuth();
                                break;
                            }
                            case AuthenticationType.AUTHENTICATION_CERT: {
                                serverInformation.cacheAuthenticationTypeAs(AuthenticationType.AUTHENTICATION_BOTH);
                                CertAuthenticationData oldCert = (CertAuthentication) serverInformation.getAuthenticationType();
                                authenticationTransport.setKeyStoreType(oldCert.getKeyStoreType());
                                authenticationTransport.setKeyAlias(oldCert.getKeyAlias());
                                authenticationTransport.setKeyPassword(oldCert.getKeyPassword());
                                break;
                            }
                            default: {
                                BothAuthentication oldAuth = (BothAuthentication) serverInformation.getAuthenticationType();
                                authenticationTransport.setKeyStoreType(oldAuth.getKeyStoreType());
                                authenticationTransport.setKeyAlias(oldAuth.getKeyAlias());
                                authenticationTransport.setKeyPassword(oldAuth.getKeyPassword());
                                break;
                            }
                        }
                        Logger.d(TAG() + "saving new authentication parameters...");
                        serverInformation.setAuthenticationType(authenticationInformation);
                        Logger.d(TAG() + "preparing settings request...");
                        // Unlike the certificate branch, the session's TLS context is left as it
                        // is. Only the request is rebuilt from the saved credentials.
                        RequestData loginSettingsRequest = vpnClientSession.makeSettingsRequest();
                        Logger.d(TAG() + "sending request # " + requestCount + " for login-password/OTP-PIN/OTP authentication...");
                        serverResponse = send(loginSettingsRequest);
                        break;
                    }
                    // 302 carries its own prompt text in the response and asks for the code alone,
                    // with no login field.
                    case HttpURLConnection.HTTP_MOVED_TEMP: {
                        Logger.d(TAG() + "response code " + serverResponse.getResponseCode() + " is for OTP authentication...");
                        Logger.d(TAG() + "acquiring user OTP...");
                        RequiredAuthData requiredAuthData = new RequiredAuthData();
                        requiredAuthData.setRequiredOTP(true);
                        requiredAuthData.setRequiredLogin(false);
                        AuthenticationReceiver.AuthenticationTransport authenticationTransport = showDialog(vpnService, getAuthenticationIntent(vpnService, serverResponse.getOtpMessage(), serverResponse.getResponseCode(), requiredAuthData));
                        String otp = authenticationTransport.getOtp();
                        // An empty or missing code counts as a cancel.
                        if (otp == null || otp.isEmpty()) {
                            throw new CancelledAuthenticationException("User OTP not provided.");
                        }
                        Logger.d(TAG() + "preparing OTP request...");
                        // The cookie from this 302 response is sent with the code, so the OTP
                        // request continues the server's pending session instead of starting a
                        // fresh settings request.
                        String sessionCookie = serverResponse.getCookie();
                        Logger.d(TAG() + "SESSION ID for OTP request is " + CookieOption.session_ID(sessionCookie));
                        RequestData otpRequest = VpnClientSession.makeOTPRequest(vpnClientSession, sessionCookie, otp);
                        Logger.d(TAG() + "sending request # " + requestCount + " for OTP authentication...");
                        serverResponse = send(otpRequest);
                        break;
                    }
                    default: {
                        throw new UnknownConnectionException("Unknown response code: " + serverResponse.getResponseCode());
                    }
                }
                Logger.d(TAG() + "response code for request # " + requestCount + " received: " + serverResponse.getResponseCode());
                // Incremented after the log line, so the logged request numbers start at 0.
                requestCount++;
            }
        }
        // Version headers on the successful response are checked too, so an update notice can
        // still stop the attempt after authentication.
        if (serverResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
            checkAppVersion(serverResponse.getHeaders(),vpnService);
        }
        Logger.d(TAG() + "decoding response content...");
        // The body is decoded with the platform default charset and then parsed into VPN settings.
        String payload = new String(serverResponse.getBody());
        Logger.d(TAG() + "preparing connection parameters...");
        String sessionCookie = serverResponse.getCookie();
        VpnSettings vpnSettings = new VpnSettings(payload);
        // The final response's session cookie is passed to the inherited
        // webSocketStrategyCallback, and its result is bundled with the parsed settings.
        VpnConnectionParameters parameters = new VpnConnectionParameters(webSocketStrategyCallback.get(sessionCookie), vpnSettings);
        return parameters;
    }

    /**
     * Prefix for every log line from this class.
     */
    @Override
    protected String TAG() {
        return "[tls-connect] :: ";
    }

    /**
     * Запрос данных пользователя
     * @param vpnService - сервис
     * @param intent - данных для активити
     * @return - полученные данные
     * @throws InterruptedException - если поток был прерван
     * @throws CancelledAuthenticationException - если пользователь отменил диалог
     */
    private AuthenticationReceiver.AuthenticationTransport showDialog(VpnServiceBase vpnService, Intent intent) throws InterruptedException, CancelledAuthenticationException {
        Logger.d(TAG() + "acquiring user authentication parameters...");
        // The latch has a single count. The transport is given this latch, and the wait below ends
        // once the latch is counted down.
        CountDownLatch latch = new CountDownLatch(1);
        AuthenticationReceiver.AuthenticationTransport authenticationTransport = new AuthenticationReceiver.AuthenticationTransport(latch);
        Logger.d(TAG() + "preparing authentication receiver...");
        // The receiver is registered before the activity starts, so a quick reply is not missed.
        AuthenticationReceiver authenticationReceiver = new AuthenticationReceiver(vpnService, authenticationTransport);
        IntentFilter intentFilter = new IntentFilter();
        // Covers the actions of both intent kinds passed here: the authentication dialog and the
        // update screen.
        intentFilter.addAction(VpnServiceBase.REQUIRE_AUTHENTICATION);
        intentFilter.addAction(VpnServiceBase.RESTORE_SERVICE_NOTIFICATION);
        intentFilter.addAction(VpnServiceBase.NGATE_VERSION_UPDATE_REQUIRED);
        LocalBroadcastManager.getInstance(vpnService).registerReceiver(authenticationReceiver, intentFilter);
        try {
            // A service has no activity task of its own, so NEW_TASK is required to start an
            // activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);

            // Above API 28 the platform limits activity starts from the background, so the intent
            // is also handed to a foreground notification request.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                vpnService.createActionRequestForegroundNotification(VpnServiceBase.NotificationType.REQUIRED_PASSWORD,intent);
            }
            vpnService.startActivity(intent);
            Logger.d(TAG() + "waiting for end of dialog...");
            // Blocks this thread with no timeout. An interrupt throws InterruptedException, and
            // the finally block still unregisters the receiver.
            latch.await();
        } finally {
            LocalBroadcastManager.getInstance(vpnService).unregisterReceiver(authenticationReceiver);
        }
        // The cancel flag is read only after the wait, so it reflects the final dialog result.
        if (authenticationTransport.ifUserCancelledAuthentication()) {
            throw new CancelledAuthenticationException("User cancelled authentication procedure.");
        }
        Logger.d(TAG() + "transmitting authentication parameters.");
        return authenticationTransport;
    }
    /**
     * Extras are keyed by string literals, so whatever reads this intent must use the same
     * spellings. requiredAuthData tells the dialog which fields to show.
     */
    private Intent getAuthenticationIntent(Context context,String callerMessage,int responseCode,RequiredAuthData requiredAuthData){
        return new Intent(context, AuthenticationActivity.class)
                .setAction(VpnServiceBase.REQUIRE_AUTHENTICATION)
                .putExtra("responseCode", responseCode)
                .putExtra("requireAuthData", requiredAuthData)
                .putExtra("callerMessage", callerMessage);

    }
    /**
     * Its action is one the receiver in showDialog listens for, so the wait there can end when the
     * update screen reports back.
     */
    private Intent getUpdateAppIntent(Context context,int titleId,String callerMessage,String clientUpdateUrl){
        return new Intent(context, UpdateAppActivity.class)
                .setAction(VpnServiceBase.NGATE_VERSION_UPDATE_REQUIRED)
                .putExtra("titleId", titleId)
                .putExtra("clientUpdateURL", clientUpdateUrl)
                .putExtra("callerMessage", callerMessage);
    }
    /**
     * Does anything only when X-NG-ClientRecommendedVersion is non-empty. It then shows an update
     * screen through showDialog, with text built from the installed version and the recommended
     * one, and waits for it. When X-NG-Auth-Error-Code equals "13", the update counts as required:
     * the required title and text are used, and the attempt is stopped with a cancel. Otherwise
     * the flow continues once the user closes the screen.
     */
    private void checkAppVersion(Headers headers,VpnServiceBase vpnService) throws CancelledAuthenticationException, InterruptedException {
        String clientRecommendedVersion = headers.get("X-NG-ClientRecommendedVersion");
        if (clientRecommendedVersion != null && !clientRecommendedVersion.isEmpty()) {
            String authErrorCode = headers.get("X-NG-Auth-Error-Code");
            boolean isClientUpdateRequired = false;
            if(authErrorCode!= null && !authErrorCode.isEmpty()){
                isClientUpdateRequired = authErrorCode.equals("13");
            }
            String clientUpdateUrl = headers.get("X-NG-ClientUpdateURL");
            String applicationVersion = AppUtils.getApplicationVersion(vpnService);
            // A cancel on this screen also throws from showDialog, even when the update is only
            // recommended.
            showDialog(vpnService, getUpdateAppIntent(vpnService,isClientUpdateRequired ? R.string.TitleClientUpdateRequired : R.string.TitleClientUpdateRecommended,String.format(vpnService.getString(isClientUpdateRequired ? R.string.ClientUpdateRequired : R.string.ClientUpdateRecommended),applicationVersion,clientRecommendedVersion),clientUpdateUrl));
            if(isClientUpdateRequired){

                throw new CancelledAuthenticationException("Cancelled authentication procedure. User must update NGate version.");
            }
        }
    }
}
