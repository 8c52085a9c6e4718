/*
 * Registers and unregisters a DeviceConnectionReceiver for every action listed in
 * DEVICE_ACTION_BLT and DEVICE_ACTION_USB, and passes device changes to the given
 * DeviceStateUpdater. The certificate fragment registers it once the CSP init result arrives and
 * unregisters it in onDestroyView.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import ru.alrotia.ACSP.tools.receiver.DeviceConnectionReceiver;
import ru.alrotia.ACSP.tools.receiver.DeviceStateUpdater;

public class RegisterDeviceConnectionReceiver {

    public static DeviceConnectionReceiver registerDeviceReceiver(Context context, DeviceStateUpdater deviceUpdater) {
        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // a thread that has one, as the fragment's main-thread callback does.
        DeviceConnectionReceiver receiver = new DeviceConnectionReceiver(deviceUpdater, new Handler());

        IntentFilter filter = new IntentFilter();
        for (String action : DeviceConnectionReceiver.DEVICE_ACTION_BLT) {
            filter.addAction(action);
        }

        for (String action : DeviceConnectionReceiver.DEVICE_ACTION_USB) {
            filter.addAction(action);
        }

        context.registerReceiver(receiver, filter);

        return receiver;
    }

    public static void unregisterDeviceReceiver(Context context, DeviceConnectionReceiver receiver) {
        // Skipping null makes this a no-op when registration never happened. Unregistering a
        // receiver that is not registered makes unregisterReceiver throw IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

}
