/*
 * Base for the authentication dialogs: it reads the caller's message from the dialog bundle and
 * turns cancellation into a cancel_auth intent passed to endDialog.
 */
package ru.alrotia.NGateR2.ui.authentication;

import android.content.Intent;
import android.os.Bundle;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.ui.dialog.BaseDialogFragment;

public abstract class AuthenticationDialog extends BaseDialogFragment implements Constants {

    /**
     * Stays empty when there is no bundle; getString can still leave it null, so readers check for
     * null.
     */
    protected String callerMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle != null) {
            callerMessage = bundle.getString("callerMessage");
        }
    }

    @Override
    protected void cancelDialog() {
        Intent intent = new Intent(VpnServiceBase.REQUIRE_AUTHENTICATION);
        intent.putExtra("cancel_auth", true);

        endDialog(intent);
    }
}
