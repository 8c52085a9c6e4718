package ru.alrotia.NGateR2.wss.okhttp;

import java.net.URI;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.tls.UnknownConnectionException;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;
import ru.alrotia.NGateR2.wss.WebSocketClientStrategy;
import ru.alrotia.NGateR2.wss.WebSocketDataClient;

/**
 * Class to create web-socket based on {@link WebSocket} class.
 */
public class OkHttpWebSocketClientStrategy extends WebSocketClientStrategy {

    /**
     * Instance of the client for web-socket.
     */
    private OkHttpClient okHttpClient;

    /**
     * Initialize web socket client strategy.
     *
     * @param vpnService       vpn service instance
     * @param secureTLSContext TLS context to create secure socket connection
     * @param serverURI        server end-point
     */
    public OkHttpWebSocketClientStrategy(
            VpnServiceBase vpnService,
            SecureTLSContext secureTLSContext,
            URI serverURI) {

        super(vpnService, secureTLSContext, serverURI);
    }

    /**
     * @param okHttpClient client for web-socket
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        // Must be called before create(), which dereferences this client without a null check.
        this.okHttpClient = okHttpClient;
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

        // The server URL is checked even though this method connects using wssUrl.
        if (serverURI == null) {
            throw new InvalidTunnelConfigurationException("Server URL is null.");
        }

        Map<String, String> headers = createHeaders();

        Request.Builder builder = new Request.Builder();
        // Headers.of rejects header names or values it considers invalid by throwing, so bad
        // headers fail here before any request is built.
        builder.headers(Headers.of(headers));
        Logger.d(TAG() + "prepare request...");
        Request request = builder
                .url(wssUrl)
                .build();
        OkHttpWebSocketListener okHttpWebSocketListener = new OkHttpWebSocketListener();
        Logger.d(TAG() + "creating web socket...");
        // Returns at once and connects asynchronously. The returned client may not be open yet,
        // and the outcome reaches the listener through onOpen or onFailure.
        WebSocket webSocket = okHttpClient.newWebSocket(request, okHttpWebSocketListener);

        Logger.d(TAG() + "web socket client completed.");
        return new OkHttpWebSocketClient(webSocket, okHttpWebSocketListener);
    }

    protected String TAG() {
        return "[okhttp-wsc] :: ";
    }
}
