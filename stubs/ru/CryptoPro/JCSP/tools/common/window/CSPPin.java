// Stand-in for the crypto provider SDK's PIN window: a dialog (layout sdk_pin_dialog) asking for a password. The
// arguments (RemoteParameters keys) give the message, whether it may be cancelled, whether OK waits for a valid
// PIN, and a remote callback. OK ends it with endDialog(0, pin), cancel with endDialog(1, null); endDialog sends
// RESULT (and PIN) to the callback.
package ru.CryptoPro.JCSP.tools.common.window;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.CryptoPro.JCSP.tools.common.window.ipc.IRemoteCallback;
import ru.CryptoPro.JCSP.tools.common.window.ipc.RemoteParameters;
import ru.CryptoPro.JInitCSP.R;
import ru.alrotia.NGate.tools.log.Logger;

public class CSPPin extends DialogFragment implements RemoteParameters {
    private IRemoteCallback remoteCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        Bundle ipc = arguments.getBundle(IPC_BINDER);
        IBinder binder = ipc == null ? null : ipc.getBinder(REMOTE_CALLBACK);
        remoteCallback = IRemoteCallback.Stub.asInterface(binder);
        setCancelable(arguments.getBoolean(CANCEL_ENABLED, false));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        View view = getLayoutInflater().inflate(R.layout.sdk_pin_dialog, null);
        EditText pinField = view.findViewById(R.id.sdk_pin);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity())
                .setMessage(arguments.getString(REPLACED_MESSAGE))
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> endDialog(0, String.valueOf(pinField.getText())));
        if (arguments.getBoolean(CANCEL_ENABLED, false)) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> endDialog(1, null));
        }
        AlertDialog dialog = builder.create();
        if (arguments.getBoolean(PIN_WATCHER_ENABLED, false)) {
            // OK only for a non-empty PIN of allowed characters.
            dialog.setOnShowListener(shown -> {
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setEnabled(false);
                pinField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ok.setEnabled(s.length() > 0 && isPinCharAppropriate(s.toString()) == 0);
                    }
                });
            });
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        endDialog(1, null);
    }

    /**
     * result 0 means OK with the pin, anything else cancel.
     */
    public void endDialog(int result, String pin) {
        if (remoteCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(RESULT, result);
            bundle.putString(PIN, pin);
            try {
                remoteCallback.sendResult(bundle);
            } catch (RemoteException e) {
                Logger.e("PIN result not delivered.", e);
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * 0 when every character is printable ASCII, otherwise the 1-based position of the first other character.
     */
    public static int isPinCharAppropriate(String pin) {
        for (int i = 0; i < pin.length(); i++) {
            if (pin.charAt(i) < 0x20 || pin.charAt(i) > 0x7E) {
                return i + 1;
            }
        }
        return 0;
    }
}
