package ru.alrotia.NGateR2.vpn.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import ru.alrotia.NGateR2.vpn.settings.VpnSettings;

/** The tunnel's routes are the gateway's subnets without the gateway's own addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnHarness.Tun.class)
public class BaseVpnTest {

    /** The routes the tunnel gets for the gateway's subnet and addresses. */
    private static List<IPAddress> routes(String network, String mask, String gateways) throws Exception {
        VpnSettings settings = new VpnSettings("{\"IPTunnels\":[{\"ClientAddress\":\"10.8.0.2\",\"Netmask\":\"255.255.255.0\","
                + "\"Subnets\":[{\"Network\":\"" + network + "\",\"Netmask\":\"" + mask + "\"}]}],\"GateAddresses\":[" + gateways + "]}");
        settings.decode();
        VpnConnection connection = new VpnConnection(new VpnClientSession(1, Robolectric.buildService(NGateVpnService.class).get(), null));
        return connection.configure(settings.getIpTunnels().get(0), settings.getGateAddresses()).routes().stream()
                .map(RouteInfo::getDestination).map(prefix -> new IPAddressString(prefix.toString()).getAddress())
                .collect(Collectors.toList());
    }

    @Test
    public void gatewayAddressesAreCutOutOfTheSubnetsThatHoldThem() throws Exception {
        // two gateway addresses in the subnet (a third outside it): the rest of the subnet, without them
        List<IPAddress> routes = routes("192.168.0.0", "255.255.255.0", "\"192.168.0.1\",\"192.168.0.200\",\"10.1.1.1\"");
        assertEquals(BigInteger.valueOf(254), routes.stream().map(IPAddress::getCount).reduce(BigInteger.ZERO, BigInteger::add));
        for (String gateway : List.of("192.168.0.1", "192.168.0.200")) {
            assertFalse(gateway, routes.stream().anyMatch(route -> route.contains(new IPAddressString(gateway).getAddress())));
        }
        // none in the subnet: the whole subnet
        assertEquals(List.of(new IPAddressString("10.0.0.0/8").getAddress()), routes("10.0.0.0", "8", "\"203.0.113.7\""));
    }
}
