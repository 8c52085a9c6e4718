package ru.alrotia.NGateR2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ru.alrotia.NGate.tools.log.Logger;

/**
 * Hands the notification actions ("Off", "Stop"), the widget click and the boot broadcast to
 * NGateVpnService, which decides what to do with each action.
 */
public class VpnBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.p("[VpnBroadcastReceiver] :: forwarding " + action + " to the service.");

        Intent serviceIntent = new Intent(context, NGateVpnService.class);
        serviceIntent.setAction(action);
        // The service posts its foreground notification in onCreate, as startForegroundService
        // requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
