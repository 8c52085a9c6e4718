/*
 * Network failure that keeps the parent's code and non-fatal flag and swaps in the no-network
 * message.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;

public class NoNetworkEvent extends NetworkFailureEvent {
    @Override
    public int getDetailedErrorMessageId() {
        return R.string.NoNetwork;
    }
}
