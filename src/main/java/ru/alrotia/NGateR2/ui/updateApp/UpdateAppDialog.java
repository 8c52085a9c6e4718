/*
 * Builds the update prompt as a Material alert dialog using the title and message parsed by
 * MessageDialogFragment. With an update address, it offers Update and Cancel; without one, it
 * offers only OK. Every button ends through cancelDialog.
 */
package ru.alrotia.NGateR2.ui.updateApp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.alrotia.NGateR2.R;

public class UpdateAppDialog extends MessageDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), R.style.CryptoPro_MaterialAlertDialog)
                .setTitle(titleId)
                .setMessage(callerMessage);

        if(clientUpdateURL != null) {
            // Opens the address in whatever app handles ACTION_VIEW. NEW_TASK lets that app start
            // outside this task, and cancelDialog then ends this dialog.
            builder.setPositiveButton(R.string.Update, (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, clientUpdateURL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                cancelDialog();
            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDialog());
        } else {
            // With no address there is nothing to open, so OK just ends the dialog.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> cancelDialog());
        }

        return builder.create();
    }
}
