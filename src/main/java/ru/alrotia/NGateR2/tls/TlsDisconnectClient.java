/*
 * Asks the server to end the session. It sends the disconnect request the VpnClientSession builds,
 * and checkResponseCode turns any code but 200 into an exception. There are no parameters to
 * produce, so get returns null on success.
 */
package ru.alrotia.NGateR2.tls;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.server.RequestData;
import ru.alrotia.NGateR2.vpn.Parameters;
import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class TlsDisconnectClient extends OkTlsClient {

    public TlsDisconnectClient(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    @Override
    public Parameters get() throws UnauthorizedException, UnknownConnectionException, ConnectionRejectedException, InterruptedException {
        Logger.d(TAG() + "acquiring disconnect...");
        RequestData requestData = vpnClientSession.makeDisconnectRequest();

        Logger.d(TAG() + "sending request to disconnect...");
        ServerResponse response = send(requestData);

        Logger.d(TAG() + "checking response code...");
        checkResponseCode(response);

        return null;
    }

    @Override
    protected String TAG() {
        return "[tls-disconnect] :: ";
    }
}
