/*
 * Connection error event that carries everything of a completed connection event, plus retry
 * bookkeeping and error details that the caller sets through setters.
 */
package ru.alrotia.NGateR2.vpn.event.error;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;
import ru.alrotia.NGateR2.vpn.event.VpnConnectionCompletedEvent;

public class VpnConnectionErrorEvent extends VpnConnectionCompletedEvent {
    /**
     * 0 until set, and nothing here increments it, so the caller supplies the running count.
     */
    private int attemptCount;
    /**
     * The units come from whoever calls setFirstAttemptTime, and the value is 0 until set.
     */
    private long firstAttemptTime;

    /**
     * Unlike VpnInitEvent, these values are stored on the event rather than looked up from the
     * session, and both read 0 until set.
     */
    private int detailedErrorCode;
    private int detailedErrorMessageId;

    public VpnConnectionErrorEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setFirstAttemptTime(long firstAttemptTime) {
        this.firstAttemptTime = firstAttemptTime;
    }

    public long getFirstAttemptTime() {
        return firstAttemptTime;
    }

    public void setDetailedErrorCode(int detailedErrorCode) {
        this.detailedErrorCode = detailedErrorCode;
    }

    public int getDetailedErrorCode() {
        return detailedErrorCode;
    }

    public void setDetailedErrorMessageId(int detailedErrorMessageId) {
        this.detailedErrorMessageId = detailedErrorMessageId;
    }

    public int getDetailedErrorMessageId() {
        return detailedErrorMessageId;
    }
}
