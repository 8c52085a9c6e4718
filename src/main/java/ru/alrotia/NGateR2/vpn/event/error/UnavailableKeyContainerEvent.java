/*
 * Non-fatal reason for an unavailable key container, with its own code and message resource.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class UnavailableKeyContainerEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_UNAVAILABLE_KEY_CONTAINER;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return R.string.UnavailableKeyContainer;
    }

    @Override
    public boolean isFatal() {
        return false;
    }
}
