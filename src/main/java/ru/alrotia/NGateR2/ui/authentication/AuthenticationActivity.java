/*
 * Chooses the authentication dialog from the response code in the launching intent's extras. On
 * finish it broadcasts a local cancel_auth message on the REQUIRE_AUTHENTICATION action, then
 * removes the task.
 */
package ru.alrotia.NGateR2.ui.authentication;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.HttpURLConnection;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.ui.authentication.cert.CertAuthenticationDialog;
import ru.alrotia.NGateR2.ui.dialog.BaseDialogFragment;

@AndroidEntryPoint
public class AuthenticationActivity extends Hilt_AuthenticationActivity implements Constants {

    @Override
    protected BaseDialogFragment createDialog(Intent intent) {
        final Bundle extras = intent.getExtras();
        // Stays null when the intent carries no extras.
        AuthenticationDialog dialog = null;
        if (extras != null) {
            Logger.p(TAG() + "parsing bundle...");
            // A missing key yields 0, which falls through to the certificate dialog.
            final int responseCode = extras.getInt("responseCode");

            // show the auth dialog
            Logger.p(TAG() + "showing auth dialog...");
            // Response codes 302 and 401 ask for login credentials; any other code gets the
            // certificate dialog.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                dialog = new LoginAuthenticationDialog();

            } else {

                dialog = new CertAuthenticationDialog();

            }
            // The whole extras bundle becomes the dialog's arguments, so every extra reaches it,
            // not only responseCode.
            dialog.setArguments(extras);
        }

        return dialog;
    }

    @Override
    protected void finishActivity() {
        // This is the same cancel_auth message the dialogs send on cancel; a receiver such as
        // AuthenticationReceiver answers it by marking the transport cancelled and releasing its
        // latch.
        Intent intent = new Intent(VpnServiceBase.REQUIRE_AUTHENTICATION);
        intent.putExtra("cancel_auth", true);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finishAndRemoveTask();
    }

    private String TAG() {
        return "[auth] :: ";
    }
}
