/*
 * Non-fatal network failure reason. Its code is shared by the no-network, SSL and unreachable-host
 * subclasses, which change only the message or the fatal flag.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class NetworkFailureEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_NETWORK_FAILURE;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return R.string.ConnectionFailure;
    }

    @Override
    public boolean isFatal() {
        return false;
    }
}
