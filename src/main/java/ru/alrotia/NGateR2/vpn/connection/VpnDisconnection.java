/*
 * Ends a session while holding the same shared permit as connection runs: it tells the listener
 * stopping, sends a disconnect request through TlsDisconnectClient, and then reports stop with a
 * null event. Any failure of the request is logged and ignored, so the stop event is always sent.
 */
package ru.alrotia.NGateR2.vpn.connection;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tls.TlsDisconnectClient;

public class VpnDisconnection extends VpnReconnection {



    public VpnDisconnection(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    @Override
    public String getType() {
        return "disconnect";
    }

    @Override
    public void run() {
        // Uses the static semaphore from VpnConnection, so the disconnect waits until a running
        // connection run has released it.
        acquire();
        try {

            try {
                Logger.p(TAG() + "onStopping().");
                onVpnConnectionListener.onStopping();
                Logger.d(TAG() + "DISCONNECTING VPN connection...");
                TlsDisconnectClient tlsDisconnectClient = new TlsDisconnectClient(vpnClientSession);
                Logger.d(TAG() + "disconnecting...");
                tlsDisconnectClient.get();
                vpnClientSession.fixateSuccessfulConnection();
                Logger.d(TAG() + "disconnecting completed.");
            } catch (Exception e) {
                Logger.e(TAG() + "an error occurred during disconnection. Ignored.", e);
            }
            Logger.p(TAG() + "onStop().");
            // Passes null, unlike the connection path, which sends a VpnStopEvent built from the
            // session.
            onVpnConnectionListener.onStop(null);

        } finally {
            release();
        }
    }
}
