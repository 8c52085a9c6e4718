/*
 * Common contract for settings objects that parse their stored JSON in decode().
 */
package ru.alrotia.NGateR2.vpn.settings;

import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;

public interface VpnDecode {

    public void decode() throws InvalidTunnelConfigurationException;


}
