package ru.alrotia.NGateR2.vpn.connection;

import java.security.cert.Certificate;

import ru.alrotia.NGateR2.server.ServerInformation;

/**
 * Параметры подключения.
 */
public class ConnectionParameters {
    /* Сервер, к которому осуществляется подключение. */
    private final ServerInformation server;

    /* Cookie. */
    private String cookie;

    public ConnectionParameters(final ServerInformation server) {
        this.server = server;
    }

    /* Список сертификатов сервера. */
    private Certificate[] serverCertificateChain;

    public ServerInformation getServer() {
        return server;
    }

    /**
     * Установить значение <tt>cookie</tt>.
     *
     * @param cookie значение <tt>cookie</tt>.
     */
    public void setCookie(String cookie) {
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
     * Установить сертификаты сервера, к которому выполняется подключение.
     *
     * @param serverCertificateChain сертификаты сервера, к которому выполняется подключение.
     */
    public void setServerCertificateChain(Certificate[] serverCertificateChain) {
        // A null chain is ignored and leaves any earlier chain in place. Only the array is copied,
        // so later changes to the caller's array do not reach this object, but the certificates
        // themselves are shared.
        if (serverCertificateChain != null) {
            this.serverCertificateChain = new Certificate[serverCertificateChain.length];
            System.arraycopy(serverCertificateChain, 0, this.serverCertificateChain, 0, serverCertificateChain.length);
        }
    }

    /**
     * Получить сертификаты сервера, к которому выполняется подключение.
     *
     * @return сертификаты сервера, к которому выполняется подключение.
     */
    public Certificate[] getServerCertificateChain() {
        // Returns the stored array itself rather than a copy. The value is null until a non-null
        // chain has been set.
        return serverCertificateChain;
    }
}
