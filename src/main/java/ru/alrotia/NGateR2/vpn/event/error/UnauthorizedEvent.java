/*
 * Non-fatal unauthorized reason that carries its own unauthorized code but is reported with the
 * generic connection-failure message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class UnauthorizedEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_UNAUTHORIZED;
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
