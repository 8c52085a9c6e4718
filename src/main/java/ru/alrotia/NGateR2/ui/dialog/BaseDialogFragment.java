/*
 * Base for modal dialog fragments that cannot be dismissed by back press or outside touch and read
 * their arguments into bundle. They end by broadcasting a result intent locally and then closing
 * the host activity together with its task.
 */
package ru.alrotia.NGateR2.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Bundle bundle;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Null when the fragment was created without arguments.
        bundle = getArguments();
    }

    protected abstract void cancelDialog();

    protected void endDialog(Intent resultIntent) {
        Activity activity = requireActivity();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(resultIntent);
        activity.finishAndRemoveTask();
    }
}
