/*
 * Disconnection error event that, as a cookie-accept subclass, carries only the session and the
 * server certificate chain.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;
import ru.alrotia.NGateR2.vpn.event.VpnCookieAcceptEvent;

public class VpnDisconnectionErrorEvent extends VpnCookieAcceptEvent {
    public VpnDisconnectionErrorEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }
}
