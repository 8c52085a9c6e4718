/*
 * Non-fatal reason for a server rejection, with the reject code and the server-reject message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class RejectedEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_REJECT;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return R.string.ServerReject;
    }

    @Override
    public boolean isFatal() {
        return false;
    }
}
