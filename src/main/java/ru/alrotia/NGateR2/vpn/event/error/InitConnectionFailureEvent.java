/*
 * Reason for a failure while initialising the connection. It is fatal, with the init-failure code
 * and the generic connection-failure message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class InitConnectionFailureEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_INIT_FAILURE;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return R.string.ConnectionFailure;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
