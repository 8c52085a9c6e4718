/*
 * Adds the VPN interface file descriptor to the settings-load event. The field is null until
 * setInterface is called, and the event only stores the reference without opening or closing it.
 */
package ru.alrotia.NGateR2.vpn.event;

import android.os.ParcelFileDescriptor;

import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;

public class VpnEstablishEvent extends VpnSettingsLoadEvent {
    private ParcelFileDescriptor pfInterface;

    public VpnEstablishEvent(VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    public void setInterface(ParcelFileDescriptor pfInterface) {
        this.pfInterface = pfInterface;
    }

    public ParcelFileDescriptor getInterface() {
        return pfInterface;
    }
}
