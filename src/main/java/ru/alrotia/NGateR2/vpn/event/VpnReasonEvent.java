/*
 * Base for failure reasons. Each subclass fixes an error code, a message resource id and whether
 * the failure is fatal, and may point at the state event it occurred in.
 */
package ru.alrotia.NGateR2.vpn.event;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.R;

/**
 * Implementing Constants lets this class and every subclass use the error code constants
 * unqualified.
 */
public abstract class VpnReasonEvent implements VpnEvent, VpnErrorEvent, Constants {
   
     /**
      * Fallback reason with the generic VPN failure code and the unknown-failure message, and it
      * is not fatal.
      */
     public static final VpnReasonEvent DEFAULT = new VpnReasonEvent() {

		@Override
		public int getDetailedErrorCode() {
			return VPN_ERROR_DETAILED_CODE_VPN_FAILURE;
		}

		@Override
		public int getDetailedErrorMessageId() {
			return R.string.UnknownFailure;
		}

		@Override
		public boolean isFatal() {
			return false;
		}
	};
    /**
     * Null until setActionEvent is called.
     */
    private VpnStateEvent actionEvent = null;

    @Override
    public String toString() {
        return "Error code is " + getDetailedErrorCode();
    }

    public abstract int getDetailedErrorCode();

    public abstract int getDetailedErrorMessageId();

    public abstract boolean isFatal();

    public void setActionEvent(VpnStateEvent actionEvent) {
        this.actionEvent = actionEvent;
    }

    public VpnStateEvent getActionEvent() {
        return actionEvent;
    }
}
