// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): told when a Bluetooth or
// USB device (a possible key carrier) comes or goes.
package ru.alrotia.ACSP.tools.receiver;

import java.util.Set;

public interface DeviceStateUpdater {
    /** @param devices the devices connected now, as far as this receiver has seen them */
    void onDevicesChanged(Set<String> devices);
}
