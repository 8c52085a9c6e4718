package ru.alrotia.NGateR2.vpn.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.net.RouteInfo;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.testing.VpnHarness;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;
import ru.alrotia.NGateR2.vpn.settings.VpnSettings;

/** The tunnel's routes are the gateway's subnets without the gateway's own addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnHarness.Tun.class)
public class BaseVpnTest {

    private static List<IPAddress> routes(String network, String mask, String gateways, String addressMask) throws Exception {
        VpnSettings settings = new VpnSettings("{\"IPTunnels\":[{\"ClientAddress\":\"10.8.0.2\",\"Netmask\":\"" + addressMask
                + "\",\"Subnets\":[{\"Network\":\"" + network + "\",\"Netmask\":\"" + mask + "\"}]}],\"GateAddresses\":[" + gateways + "]}");
        settings.decode();
        VpnConnection connection = new VpnConnection(new VpnClientSession(1, Robolectric.buildService(NGateVpnService.class).get(), null));
        return connection.configure(settings.getIpTunnels().get(0), settings.getGateAddresses()).routes().stream()
                .map(RouteInfo::getDestination).map(prefix -> new IPAddressString(prefix.toString()).getAddress())
                .collect(Collectors.toList());
    }

    private static void assertCovers(List<IPAddress> routes, long addresses, String... outside) {
        assertEquals(BigInteger.valueOf(addresses), routes.stream().map(IPAddress::getCount).reduce(BigInteger.ZERO, BigInteger::add));
        for (String address : outside) {
            IPAddress gateway = new IPAddressString(address).getAddress();
            assertFalse(address, routes.stream().anyMatch(route -> route.contains(gateway)));
        }
    }

    @Test
    public void gatewayAddressesAreCutOutOfTheSubnetsThatHoldThem() throws Exception {
        List<IPAddress> everything = routes("0.0.0.0", "0.0.0.0", "\"203.0.113.7\"", "255.255.255.0");
        assertEquals(32, everything.size());
        assertCovers(everything, (1L << 32) - 1, "203.0.113.7");

        assertCovers(routes("192.168.0.0", "255.255.255.0", "\"192.168.0.1\",\"192.168.0.200\",\"10.1.1.1\"", "255.255.255.0"),
                254, "192.168.0.1", "192.168.0.200");
        assertEquals(List.of(new IPAddressString("10.0.0.0/8").getAddress()), routes("10.0.0.0", "8", "\"203.0.113.7\"", "255.255.255.0"));
    }

    @Test
    public void theTunnelAddressTakesOnlyADottedContiguousMask() {
        assertThrows(InvalidTunnelConfigurationException.class, () -> routes("10.0.0.0", "8", "\"203.0.113.7\"", "24"));
        assertThrows(InvalidTunnelConfigurationException.class, () -> routes("10.0.0.0", "8", "\"203.0.113.7\"", "255.0.255.0"));
    }
}
