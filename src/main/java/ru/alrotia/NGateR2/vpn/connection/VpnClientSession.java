package ru.alrotia.NGateR2.vpn.connection;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.server.RequestData;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tools.Utility;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;
import ru.alrotia.NGateR2.vpn.settings.VpnSettings;

/**
 * Сессия подключения.
 */
@SuppressWarnings("WeakerAccess")
public class VpnClientSession {
    /* Идентификатор сессии. */
    private final long userSessionId;

    /** Сервис <tt>VpnService</tt>. */
    private final VpnServiceBase service;

    /** Сервер, к которому осуществляется подключение. */
    private final ServerInformation server;

    /** Признак того, что не было ни одного успешного подключения. */
    private boolean noOneSuccessfulConnection = true;

    /** Признак наличия UnknownHostException. */
    private boolean unknownHostExceptionDetected = false;

    /** <tt>TLS</tt>-контекст. */
    private SecureTLSContext secureTLSContext;

    /** <tt>Cookie</tt> подключения к серверу. */
    private String cookie;

    /** Настройки <tt>VPN</tt>-подключения. */
    private VpnSettings vpnSettings;

    /** <tt>Ok-http</tt>-клиент. */
    private OkHttpClient okHttpClient;

    /** Сведения об ошибке. */
    private VpnReasonEvent vpnErrorEvent = null;

    /**
     * Конструктор.
     *
     * @param userSessionId идентификатор сессии подключения.
     * @param service <tt>VPN</tt>-сервис.
     */
    public VpnClientSession(final long userSessionId, final VpnServiceBase service, final ServerInformation server) {
        this.userSessionId = userSessionId;
        this.service = service;
        this.server = server;
    }

    /**
     * Получить идентификатор сессии подключения.
     *
     * @return идентификатор сессии подключения.
     */
    public long getUserSessionId() {
        return userSessionId;
    }

    /**
     * Получить сервис.
     *
     * @return сервис.
     */
    public VpnServiceBase getService() {
        return service;
    }

    /**
     * Получить сервер, к которому выполняется подключение.
     *
     * @return сервер.
     */
    public ServerInformation getServer() {
        return server;
    }

    /**
     * Признак отсутствия успешного поключения.
     *
     * @return true, если не осуществлено ни одного успешного подключения.
     */
    public boolean hasNoOneSuccessfulConnection() {
        return noOneSuccessfulConnection;
    }

    /**
     * Зафиксировать успешное подключение.
     */
    public void fixateSuccessfulConnection() {
        // One-way: nothing in this class sets the flag back to true.
        noOneSuccessfulConnection = false;
    }

    /**
     * Признак того, что когда-либо возникала ошибка UnknownHostException.
     *
     * @return true, если возникала UnknownHostException.
     */
    public boolean hasUnknownHostExceptionDetected() {
        return unknownHostExceptionDetected;
    }

    /**
     * Зафиксировать факт возникновения UnknownHostException.
     * @param e возникшее исключение.
     */
    public void unknownHostExceptionDetected(Exception e) {
        // The flag reflects only the latest exception passed in. A later exception for which
        // hasInstanceOf returns false clears the flag again.
        unknownHostExceptionDetected = Utility.hasInstanceOf(e, UnknownHostException.class);
    }

    /**
     * Получить <tt>TLS</tt>-контекст.
     *
     * @return TLS-контекст.
     */
    public SecureTLSContext getSecureTLSContext() {
        return secureTLSContext;
    }

    /**
     * Установить контекст <tt>context</tt>.
     *
     * @param secureTLSContext контекст <tt>TLS</tt>.
     */
    public void setSecureTLSContext(final SecureTLSContext secureTLSContext) {
        // The comparison is by reference. Passing the same instance again keeps the cached client,
        // while any other value, including null, drops it.
        if (this.secureTLSContext != secureTLSContext) {
            // при смене контекста, при последующих запросах нужно будет проинициализировать заново okHttpClient.
            setOkHttpClient(null);
        }
        this.secureTLSContext = secureTLSContext;
    }

    /**
     * Установить значение <tt>cookie</tt>.
     *
     * @param cookie <tt>cookie</tt>.
     */
    public void setCookie(final String cookie) {
        this.cookie = cookie;
    }

    /**
     * Получить <tt>cookie</tt>.
     *
     * @return <tt>cookie</tt>.
     */
    public String getCookie() {
        return cookie;
    }

    /**
     * Установить настройки <tt>VPN-Подключения</tt>.
     *
     * @param vpnSettings настройки <tt>VPN-Подключения</tt>.
     */
    public void setVpnSettings(final VpnSettings vpnSettings) {
        this.vpnSettings = vpnSettings;
    }

    /**
     * Получить настройки <tt>VPN-Подключения</tt>.
     *
     * @return настройки <tt>VPN-Подключения</tt>.
     */
    public VpnSettings getVpnSettings() {
        return vpnSettings;
    }

    /**
     * Установить клиент <tt>HTTP</tt>.
     *
     * @param okHttpClient клиент <tt>HTTP</tt>.
     */
    public void setOkHttpClient(final OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Получить клиент <tt>HTTP</tt>.
     *
     * @return клиент <tt>HTTP</tt>.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Сохранить данные об ошибке, возникшей во время выполнения попытки подключения к <tt>vpn</tt>.
     *
     * @param vpnErrorEvent детальная информация об ошибке.
     */
    public void setVpnErrorEvent(VpnReasonEvent vpnErrorEvent) {
        this.vpnErrorEvent = vpnErrorEvent;
    }

    /**
     * Получить детальную информацию об ошибке вовремя подключения к <tt>vpn</tt>.
     *
     * @return детальная информация об ошибке.
     */
    public VpnReasonEvent getVpnErrorEvent() {
        return vpnErrorEvent;
    }


    /**
     * Подготовить запрос <tt>HTTP</tt> для запроса настроек подключения <tt>VPN</tt>.
     *
     * @return запрос <tt>HTTP</tt> для запроса настроек подключения <tt>VPN</tt>.
     */
    public RequestData makeSettingsRequest() {
        return server.makeSettingsRequest();
    }

    /**
     * Подготовить запрос <tt>HTTP</tt> для переподключения.
     *
     * @return запрос <tt>HTTP</tt> для переподключения.
     */
    public RequestData makeReconnectRequest() {
        // Uses the cookie stored in this session, which is null if setCookie was never called.
        return server.makeReconnectRequest(cookie);
    }

    /**
     * Подготовить запрос <tt>HTTP</tt> для отправки <tt>OTP</tt> значения.
     *
     * @param session сессия подключения.
     * @param otp     введенный <tt>OTP</tt> код.
     *
     * @return запрос <tt>HTTP</tt> для отправки <tt>OTP</tt> значения.
     */
    public static RequestData makeOTPRequest(final VpnClientSession session, final String cookie,
                                             final String otp) {
        // Static, and takes the cookie as an argument instead of reading the session's own cookie
        // field. Only the session's server is used.
        return session.server.makeOTPRequest(cookie, otp);
    }

    /**
     * Подготовить запрос для разрыва сессии НГейта.
     *
     * @return запрос для разрыва сессии НГейта.
     */
    public RequestData makeDisconnectRequest() {
        // Uses the cookie stored in this session, which is null if setCookie was never called.
        return server.makeDisconnectRequest(cookie);
    }
}
