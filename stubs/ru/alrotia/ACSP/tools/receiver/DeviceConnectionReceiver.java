// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): follows Bluetooth and USB
// device connections and tells a DeviceStateUpdater, on the handler's thread.
package ru.alrotia.ACSP.tools.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public class DeviceConnectionReceiver extends BroadcastReceiver {
    public static final String[] DEVICE_ACTION_BLT = {
            BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED};
    public static final String[] DEVICE_ACTION_USB = {
            UsbManager.ACTION_USB_DEVICE_ATTACHED, UsbManager.ACTION_USB_DEVICE_DETACHED};

    private final DeviceStateUpdater updater;
    private final Handler handler;
    private final Set<String> devices = new HashSet<>();

    public DeviceConnectionReceiver(DeviceStateUpdater updater, Handler handler) {
        this.updater = updater;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String device;
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            device = bluetoothDevice == null ? null : bluetoothDevice.getAddress();
        } else {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            device = usbDevice == null ? null : usbDevice.getDeviceName();
        }
        if (device != null) {
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) || UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                devices.add(device);
            } else {
                devices.remove(device);
            }
        }
        Set<String> current = new HashSet<>(devices);
        handler.post(() -> updater.onDevicesChanged(current));
    }
}
