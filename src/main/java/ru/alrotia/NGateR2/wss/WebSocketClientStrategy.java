/*
 * Base for factories that open a WebSocketDataClient to the server URI over the given TLS context
 * for a virtual URL. Subclasses implement create() and can call createHeaders() for the request
 * headers. createHeaders() needs the cookie set through setCookie() first.
 */
package ru.alrotia.NGateR2.wss;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGate.tls.TLSConstants;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.tls.UnknownConnectionException;
import ru.alrotia.NGateR2.tools.Utility;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;

public abstract class WebSocketClientStrategy implements  TLSConstants{

    protected final URI serverURI;

    protected final SecureTLSContext secureTLSContext;

    protected final VpnServiceBase service;


    private String cookie;

    protected WebSocketClientStrategy(
            final VpnServiceBase service,
            final SecureTLSContext secureTLSContext,
            final URI serverURI
    ) {
        this.service = service;
        this.secureTLSContext = secureTLSContext;
        this.serverURI = serverURI;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    protected Map<String,String> createHeaders() throws InvalidTunnelConfigurationException {

        // With no cookie no headers are built, and the missing value is reported as a tunnel
        // configuration error.
        if (cookie == null)
        {
            throw new InvalidTunnelConfigurationException(
                    "Cookie is null.");
        }

        String host = Utility.combineHostPort(serverURI);
        // A new mutable map is built on each call, so a subclass can add headers. Host is the host
        // and port of the server URI as joined by Utility.combineHostPort.
        final Map<String, String>  headers = new HashMap<String, String>();
        headers.put("Cookie", cookie);
        headers.put("Host", host);

        return headers;

    }

    public abstract WebSocketDataClient create(String virtualUrl)
            throws InvalidTunnelConfigurationException,
            UnknownConnectionException,
            InterruptedException;
}
