package ru.alrotia.NGateR2.wss.java;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import javax.net.ssl.SSLSocket;

import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.tls.UnknownConnectionException;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;
import ru.alrotia.NGateR2.wss.WebSocketClientStrategy;
import ru.alrotia.NGateR2.wss.WebSocketDataClient;

/**
 * Class to create web-socket based on {@link JavaWebSocketClient} class.
 */
public class JavaWebSocketClientStrategy extends WebSocketClientStrategy {
    /**
     * Initialize web socket client strategy.
     *
     * @param vpnService       vpn service instance
     * @param secureTLSContext TLS context to create secure socket connection
     * @param serverURI        server end-point
     */
    public JavaWebSocketClientStrategy(
            VpnServiceBase vpnService,
            SecureTLSContext secureTLSContext,
            URI serverURI) {

        super(vpnService, secureTLSContext, serverURI);
    }

    /**
     * @param wssUrl wss endpoint of proxy server
     * @return web socket client instance that can be used to connect and send or receive messages to/from vpn side
     * @throws InvalidTunnelConfigurationException when proxy wss url is invalid
     * @throws UnknownConnectionException          when we can't create connection to server
     * @throws InterruptedException                the operation interrupted by thread
     */
    @Override
    public WebSocketDataClient create(String wssUrl) throws InvalidTunnelConfigurationException, UnknownConnectionException, InterruptedException {
        Logger.d(TAG() + "initializing web socket client (wss->vpn)...");

        // Checked before any socket is opened, so a missing server URL fails without network work.
        if (serverURI == null) {
            throw new InvalidTunnelConfigurationException("Server URL is null.");
        }

        Map<String, String> headers = createHeaders();
        SSLSocket socket = null;
        try {
            Logger.d(TAG() + "creating protected socket...");
            // MalformedURLException extends IOException, so its catch has to stay before the
            // IOException catch.
            socket = secureTLSContext.createProtectedSocket(serverURI);
        } catch (MalformedURLException e) {
            throw new InvalidTunnelConfigurationException("Malformed server URL " + serverURI, e);
        } catch (IOException e) {
            throw new UnknownConnectionException("Error occurred during creating secure socket for server URL " + serverURI, e);
        }
        // This is the URL to your WebSocket server
        URI wssUri;
        try {
            wssUri = new URI(wssUrl);
        } catch (URISyntaxException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw new InvalidTunnelConfigurationException("Invalid syntax of wss address " + wssUrl, e);
        }

        Logger.d(TAG() + "creating web socket client...");
        JavaWebSocketClient webSocketClient = new JavaWebSocketClient(wssUri, headers);
        // Value is in seconds. The library pings on this interval and drops the connection if no
        // reply comes back in time.
        webSocketClient.setConnectionLostTimeout(120);
        // Must be set before connectBlocking so the handshake runs over the protected TLS socket.
        // That socket is opened to serverURI, not to wssUri.
        webSocketClient.setSocket(socket);
        Logger.d(TAG() + "setting up web-socket blocking connection.");
        // Blocks until the handshake completes or fails. This is where the declared
        // InterruptedException comes from.
        webSocketClient.connectBlocking();

        Logger.d(TAG() + "web socket client completed.");
        return webSocketClient;
    }

    protected String TAG() {
        return "[java-wsc] :: ";
    }
}
