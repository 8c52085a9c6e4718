/*
 * Reconnection error event with the same attempt and error fields as the connection error.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnReconnectionErrorEvent extends VpnConnectionErrorEvent {
    public VpnReconnectionErrorEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }
}
