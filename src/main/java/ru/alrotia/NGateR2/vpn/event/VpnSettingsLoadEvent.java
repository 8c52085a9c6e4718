/*
 * Settings-load state step that adds nothing beyond the inherited session and certificate chain.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnSettingsLoadEvent extends VpnCookieAcceptEvent {
    public VpnSettingsLoadEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }
}
