/*
 * Tracks whether the device has network connectivity and releases a caller-supplied latch when a
 * connectivity broadcast finds the network up. Each CONNECTIVITY_ACTION broadcast goes through
 * networkStateChange, which re-queries Utility.isNetworkConnected and stores the result for
 * isConnected. The first time the network is found down, networkStateOnAllTime drops to false and
 * stays false for the life of the receiver. A thread waiting on the latch is released by the
 * countDown made on a connected broadcast.
 */
package ru.alrotia.NGateR2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tools.Utility;

public class ConnectionStateReceiver extends BroadcastReceiver {
    private final AtomicBoolean connectionState = new AtomicBoolean(false);
    /**
     * Starts true and is only ever set to false, so it reports whether every check so far found
     * the network up.
     */
    private final AtomicBoolean networkStateOnAllTime = new AtomicBoolean(true);
    private final CountDownLatch connectionLatch;
    public ConnectionStateReceiver(CountDownLatch latch) {
        connectionLatch = latch;
    }
    public boolean isConnected() {
        return connectionState.get();
    }
    public void networkStateChange(Context context) {
        Logger.p("ConnectionStateReceiver, checking network state...");
        final boolean networkOn = Utility.isNetworkConnected(context);

        if (!networkOn) {
            networkStateOnAllTime.set(false);
        }
        connectionState.set(networkOn);
    }

    public boolean networkStateOnAllTime() {
        return networkStateOnAllTime.get();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            networkStateChange(context);

            if (isConnected()) {
                Logger.d("ConnectionStateReceiver, network is on.");
                // Runs on every connected broadcast; once the latch reaches zero, further
                // countDown calls do nothing.
                connectionLatch.countDown();
            } else Logger.d("ConnectionStateReceiver, network is off.");
        }
    }
}
