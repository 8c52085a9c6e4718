/*
 * Reason for the user cancelling authentication. It is fatal, uses the user-cancelled code, and
 * gives 0 instead of a message resource id.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class CancelledAuthenticationEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_USER_CANCELLED;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return 0;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
