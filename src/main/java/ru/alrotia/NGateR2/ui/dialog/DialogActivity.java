/*
 * Hosts a dialog fragment supplied by the subclass in an otherwise empty activity. On creation it
 * broadcasts a request to restore the service notification, registers a local receiver that calls
 * the subclass's finishActivity when the finish-dialog action arrives, and shows the dialog once.
 * The receiver is unregistered in onDestroy.
 */
package ru.alrotia.NGateR2.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;

public abstract class DialogActivity extends AppCompatActivity implements Constants {

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        // Insets are applied only above API 34, that is from API 35 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AppUtils.setWindowInsets(findViewById(R.id.emptyLayout));
        }

        Logger.p(TAG() + "creating dialog activity...");

        // Sent on every onCreate, including recreation after a configuration change.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(VpnServiceBase.RESTORE_SERVICE_NOTIFICATION));

        Logger.p(TAG() + "registering finish activity receiver...");
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction(VpnServiceBase.VPN_ACTION_FINISH_DIALOG_ACTIVITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishActivityReceiver, finishFilter);
        Logger.p(TAG() + "finish activity receiver has been registered.");

        // After recreation the fragment manager restores the shown dialog itself, so creating it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            DialogFragment newFragment = createDialog(getIntent());
            // A subclass may return null to show nothing.
            if (newFragment != null) {
                newFragment.show(getSupportFragmentManager(), "DialogActivity");
            }
        }

        Logger.p(TAG() + "Dialog activity created.");
    }

    public final BroadcastReceiver finishActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits deliveries to this action; the check repeats it before the
            // subclass is called.
            if (VpnServiceBase.VPN_ACTION_FINISH_DIALOG_ACTIVITY.equals(action)) {
                finishActivity();
            }
        }
    };

    private String TAG() {
        return "[DialogActivity] :: ";
    }


    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (finishActivityReceiver != null) {
            Logger.p(TAG() + "unregistering finish activity receiver...");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishActivityReceiver);
            Logger.p(TAG() + "finish activity receiver has been unregistered.");
        }
    }

    /**
     * Builds the dialog from the intent that started the activity; called only on a fresh start.
     */
    protected abstract BaseDialogFragment createDialog(Intent intent);

    protected abstract void finishActivity();
}
