/*
 * Renews a session using the previous cookie. It sends the reconnect request built by the
 * VpnClientSession, checks the status code, and wraps a WebSocket strategy bound to the reply's
 * new cookie in VpnConnectionParameters. Only send and the type come from the disconnect client;
 * get and the log prefix are overridden.
 */
package ru.alrotia.NGateR2.tls;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.server.RequestData;
import ru.alrotia.NGateR2.vpn.VpnConnectionParameters;
import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class TlsReconnectClient extends TlsDisconnectClient {

    public TlsReconnectClient(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    @Override
    public VpnConnectionParameters get() throws UnauthorizedException, UnknownConnectionException, ConnectionRejectedException, InterruptedException {
        Logger.d(TAG() + "setting previous cookie for reconnection...");
        RequestData requestData = vpnClientSession.makeReconnectRequest();

        Logger.d(TAG() + "sending request to get cookie to reconnect...");
        ServerResponse response = send(requestData);

        Logger.d(TAG() + "checking response code...");
        checkResponseCode(response);

        Logger.d(TAG() + "returning a new cookie...");
        // Non-null here: send rejects a 200 without a cookie, and 200 is the only code
        // checkResponseCode lets through.
        String cookie = response.getCookie();

        Logger.d(TAG() + "preparing (re)connection parameters...");
        VpnConnectionParameters parameters = new VpnConnectionParameters(webSocketStrategyCallback.get(cookie));

        return parameters;
    }

    @Override
    protected String TAG() {
        return "[tls-reconnect] :: ";
    }
}
