/*
 * Hilt entry-point activity that turns the extras of its launching intent into an UpdateAppDialog.
 * When it finishes, it broadcasts within the process that a version update is required and then
 * removes its task.
 */
package ru.alrotia.NGateR2.ui.updateApp;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.hilt.android.AndroidEntryPoint;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.ui.dialog.BaseDialogFragment;

@AndroidEntryPoint
public class UpdateAppActivity extends Hilt_UpdateAppActivity implements Constants {

    @Override
    protected BaseDialogFragment createDialog(Intent intent) {
        // With no extras, null is returned and no dialog is built.
        UpdateAppDialog dialog = null;
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            Logger.p(TAG() + "showing NGate version update dialog...");
            dialog = new UpdateAppDialog();
            // The whole extras bundle becomes the fragment's arguments, which
            // MessageDialogFragment reads for its title, message and address.
            dialog.setArguments(bundle);
        }

        return dialog;
    }

    @Override
    protected void finishActivity() {
        Intent intent = new Intent(VpnServiceBase.NGATE_VERSION_UPDATE_REQUIRED);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finishAndRemoveTask();
    }

    private String TAG() { return "[UpdateAppActivity] :: "; }
}
