/*
 * Checks VpnSettings.decode on gateway JSON. A full tunnel description must come out in the
 * IPTunnels getters: client address, MTU, subnets, and the page URL nested under OnTunnelUp. The
 * gate address list must be read as well. Text that is not JSON, or a tunnel with a field of the
 * wrong type, must fail with InvalidTunnelConfigurationException.
 */
package ru.alrotia.NGateR2.vpn.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;

@RunWith(RobolectricTestRunner.class)
public class VpnSettingsTest {

    @Test
    public void decodesTheGatewaySettings() throws Exception {
        VpnSettings settings = new VpnSettings("{\"IPTunnels\":[{\"ClientAddress\":\"10.8.0.2\","
                + "\"Netmask\":\"255.255.255.0\",\"DNSs\":[\"10.8.0.1\"],\"MTU\":1300,"
                + "\"Subnets\":[{\"Network\":\"10.0.0.0\",\"Netmask\":\"8\"}],\"RemoteURI\":\"wss://gw/tun\","
                + "\"OnTunnelUp\":{\"OpenWebPageURL\":\"https://intranet/\"}}],\"GateAddresses\":[\"203.0.113.10\"]}");
        // The getters below are read only after decode has run on the text given to the
        // constructor.
        settings.decode();

        IPTunnels tunnel = settings.getIpTunnels().get(0);
        assertEquals("10.8.0.2", tunnel.getClientAddress());
        assertEquals(1300, tunnel.getMtu());
        assertEquals("10.0.0.0", tunnel.getSubNets().get(0).getNetWork());
        // The URL under OnTunnelUp.OpenWebPageURL is what the tunnel reports as its page.
        assertEquals("https://intranet/", tunnel.getPage());
        assertEquals("203.0.113.10", settings.getGateAddresses().get(0));
    }

    @Test
    public void refusesSettingsThatAreNotJsonOrHaveATunnelOfWrongTypes() {
        assertThrows(InvalidTunnelConfigurationException.class,
                () -> new VpnSettings("<html>Service unavailable</html>").decode());
        assertThrows(InvalidTunnelConfigurationException.class,
                () -> new VpnSettings("{\"IPTunnels\":[{\"MTU\":\"big\"}],\"GateAddresses\":[]}").decode());
    }
}
