/*
 * Initial state event whose error details come from the session, not from the event itself.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnInitEvent extends VpnStateEvent implements VpnErrorEvent {

    public VpnInitEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    @Override
    public int getDetailedErrorCode() {
        // Delegates to the session's current error event, so the result reflects whatever error is
        // set at call time, and it is 0 when none is set.
        if(vpnClientSession.getVpnErrorEvent() != null)
            return vpnClientSession.getVpnErrorEvent().getDetailedErrorCode();
        return 0;
    }

    public int getDetailedErrorMessageId() {
        // Same lookup as for the code, returning 0 when the session has no error event.
        if(vpnClientSession.getVpnErrorEvent() != null)
            return vpnClientSession.getVpnErrorEvent().getDetailedErrorMessageId();
        return 0;
    }
}
