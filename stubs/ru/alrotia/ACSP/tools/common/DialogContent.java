// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): what AppUtils.errorMessage shows.
package ru.alrotia.ACSP.tools.common;

public class DialogContent {
    private final String message;
    private final boolean cancelable;
    private final boolean finishActivity;

    public DialogContent(String message) {
        this(message, true, false);
    }

    /**
     * @param cancelable     the dialog may be dismissed with Back or a touch outside
     * @param finishActivity closing the dialog also finishes the activity that shows it
     */
    public DialogContent(String message, boolean cancelable, boolean finishActivity) {
        this.message = message;
        this.cancelable = cancelable;
        this.finishActivity = finishActivity;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isFinishActivity() {
        return finishActivity;
    }
}
