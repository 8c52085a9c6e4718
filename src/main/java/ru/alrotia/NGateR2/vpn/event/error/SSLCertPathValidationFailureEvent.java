/*
 * Handshake failure for a certificate path that failed validation, with the same code and message
 * as its parent.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;

public class SSLCertPathValidationFailureEvent extends SSLHandshakeFailureEvent {
    @Override
    public int getDetailedErrorMessageId() {
        return R.string.ConnectionFailure;
    }

    /**
     * Overrides the parent's true back to false.
     */
    @Override
    public boolean isFatal() {
        return false;
    }
}
