/*
 * Network failure with the unreachable-host message, fatal unlike its non-fatal parent.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.R;

public class UnreachableHostEvent extends NetworkFailureEvent {
    @Override
    public int getDetailedErrorMessageId() {
        return R.string.UnreachableHost;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
