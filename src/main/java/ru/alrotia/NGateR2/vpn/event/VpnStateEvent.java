/*
 * Root of the session-bound events, holding the client session passed to the constructor.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnStateEvent implements VpnEvent {
    /**
     * Protected so subclasses read it directly, and final so it is never reassigned.
     */
    protected final VpnClientSession vpnClientSession;

    public VpnStateEvent(VpnClientSession vpnClientSession){
        this.vpnClientSession = vpnClientSession;
    }

    public VpnClientSession getVpnClientSession() {
        return vpnClientSession;
    }
}
