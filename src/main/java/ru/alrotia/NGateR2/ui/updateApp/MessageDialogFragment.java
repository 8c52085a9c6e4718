/*
 * Abstract dialog fragment that reads its title, message and optional update address from the
 * inherited bundle in onCreate. The address is turned into a Uri that subclasses such as
 * UpdateAppDialog can offer to open. Cancelling ends the dialog with a version-update-required
 * intent.
 */
package ru.alrotia.NGateR2.ui.updateApp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.ui.dialog.BaseDialogFragment;

public abstract class MessageDialogFragment extends BaseDialogFragment implements Constants {
    protected String callerMessage = "";
    protected Uri clientUpdateURL;
    protected int titleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (bundle != null) {
            // A missing title falls back to the platform alert title.
            titleId = bundle.getInt("titleId", android.R.string.dialog_alert_title);
            callerMessage = bundle.getString("callerMessage");

            String url = bundle.getString("clientUpdateURL");
            if (url != null && !url.isEmpty()) {
                String protocol = AppUtils.extractProtocol(url);
                // no scheme given: default to http
                if (protocol == null || protocol.isEmpty())
                    url = "http://" + url;
                clientUpdateURL = Uri.parse(url);
            }
        }
    }

    @Override
    protected void cancelDialog() {
        // Every cancellation reports the same update-required action, whichever button led here.
        endDialog(new Intent(VpnServiceBase.NGATE_VERSION_UPDATE_REQUIRED));
    }
}
