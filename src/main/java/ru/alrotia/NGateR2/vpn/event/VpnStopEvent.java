/*
 * Stop event that inherits the lookup of error details from the session's current error event.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnStopEvent extends VpnInitEvent {
    public VpnStopEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }
}
