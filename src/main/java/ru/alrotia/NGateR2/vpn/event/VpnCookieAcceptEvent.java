/*
 * Event carrying the server certificate chain for a session. The settings-load, establish and
 * completed events inherit this same field and its accessors.
 */
package ru.alrotia.NGateR2.vpn.event;

import java.security.cert.Certificate;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnCookieAcceptEvent extends VpnStateEvent {
    private Certificate[] serverCertificateChain;

    public VpnCookieAcceptEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    public void setServerCertificateChain(Certificate[] serverCertificateChain) {
        // A null argument is ignored, so an earlier chain stays in place, and the getter returns
        // null if no chain was ever set.
        if(serverCertificateChain != null){
            // Copies the array so later changes to the caller's array do not reach this event, but
            // the Certificate objects themselves are shared.
            this.serverCertificateChain = new Certificate[serverCertificateChain.length];
            System.arraycopy(serverCertificateChain, 0, this.serverCertificateChain, 0, serverCertificateChain.length);
        }
    }

    public Certificate[] getServerCertificateChain() {
        return serverCertificateChain;
    }
}
