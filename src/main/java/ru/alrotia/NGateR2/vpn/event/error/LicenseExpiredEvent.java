/*
 * Fatal reason for an expired license, pairing the license-expired code with its own message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class LicenseExpiredEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_LICENSE_EXPIRED;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return R.string.LicenseExpired;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
