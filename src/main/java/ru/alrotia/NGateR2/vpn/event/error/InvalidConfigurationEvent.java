/*
 * Reason for settings that could not be decoded. It is fatal, with the decode-settings failure
 * code and the invalid-configuration message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;

public class InvalidConfigurationEvent extends VpnReasonEvent {
    @Override
    public int getDetailedErrorCode() {
        return VPN_ERROR_DETAILED_CODE_DECODE_SETTINGS_FAILURE;
    }

    @Override
    public int getDetailedErrorMessageId() {
        return R.string.InvalidConfiguration;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
