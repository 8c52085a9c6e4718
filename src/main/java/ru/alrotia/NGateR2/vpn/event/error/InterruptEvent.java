/*
 * Reason for an interruption. It is fatal, uses the interrupt code, and gives 0 in place of a
 * message resource id.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class InterruptEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_INTERRUPT;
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
