/*
 * Fatal network failure during the SSL handshake, keeping the network-failure code and the generic
 * connection-failure message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;

public class SSLHandshakeFailureEvent extends NetworkFailureEvent {
    @Override
    public int getDetailedErrorMessageId() {
        return R.string.ConnectionFailure;
    }


    @Override
    public boolean isFatal() {
        return true;
    }
}
