/*
 * Collects the VPN service's state broadcasts into a list that grows as they arrive. Each entry is
 * the status and the detailed error code joined by a slash.
 */
package ru.alrotia.NGateR2.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import ru.alrotia.NGateR2.VpnServiceBase;

/** Records the states the VPN service reports to the app's screens, as "status/detailed error code". */
public final class ServiceStates {

    private ServiceStates() {
    }

    public static List<String> record(Context context) {
        List<String> states = new ArrayList<>();
        // The receiver is never unregistered, so the list keeps growing for as long as the manager
        // instance lives.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Missing extras read as -1 for the status and 0 for the code, giving "-1/0".
                states.add(intent.getIntExtra("status", -1) + "/" + intent.getIntExtra("detailed_error_code", 0));
            }
        }, new IntentFilter(VpnServiceBase.BROADCAST_VPN_STATE));
        return states;
    }
}
