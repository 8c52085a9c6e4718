/*
 * Robolectric tests drive MainActivity against a VpnHarness gateway. Each test builds a harness,
 * sometimes with gateway options such as "auth=cert" or "denied=test", then connects with a login
 * or with a certificate from a key container. It then polls the main button's status text, the
 * error line and the gateway's request counts per path. VpnHarness.Tun is installed as a shadow,
 * and its ESTABLISHED counter lets a test see each new tunnel being built. The shared vpn field
 * must be assigned by every test, directly or through connect, because stop tears it down after
 * each one.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import static org.junit.Assert.assertEquals;
import static ru.alrotia.NGateR2.testing.VpnHarness.login;
import static ru.alrotia.NGateR2.testing.VpnHarness.text;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.server.CertAuthentication;
import ru.alrotia.NGateR2.testing.VpnHarness;
import ru.alrotia.NGateR2.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnHarness.Tun.class)
public class VpnConnectionTest {
    /**
     * Harness of the running test. It is read by stop, awaitError and the test bodies, so each
     * test assigns it before anything else.
     */
    private VpnHarness vpn;

    @After
    public void stop() throws Exception {
        // Runs after every test, passed or failed, so a gateway or service left running by one
        // test does not carry into the next.
        vpn.stop();
    }

    /**
     * Passes the gateway options straight to the harness constructor (none gives the default
     * gateway), logs in as test/test and returns only once the main button reads connected.
     */
    private MainActivity connect(String... gateway) throws Exception {
        vpn = new VpnHarness(gateway);
        MainActivity activity = vpn.connect(login("test", "test"));
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusConnected);
        return activity;
    }

    private void awaitError(MainActivity activity, int message) {
        // First waits for the error line to match the given message exactly. Then it waits for the
        // button to fall back to disconnected. The message text is also the description the wait
        // reports if it runs out.
        vpn.await(() -> text(activity, R.id.tvVPNError).equals(activity.getString(message)), activity.getString(message));
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusDisconnected);
    }

    @Test
    public void aConnectFromTheScreenEndsInTheLicenceMessage() throws Exception {
        vpn = new VpnHarness();
        // With the licence check enabled, the connect must stop at LicenseInvalid before any login
        // is sent, hence zero requests to the login path.
        vpn.throughLicenceCheck = true;
        awaitError(vpn.connect(login("test", "test")), R.string.LicenseInvalid);
        assertEquals(0, vpn.gateway.requests("/ng_login_and_cln_tunnels"));
    }

    @Test
    public void connectsWithLoginEchoesCountsTrafficAndShowsTheGatewayCertificate() throws Exception {
        MainActivity activity = connect();
        VpnHarness.assertEcho();
        vpn.await(() -> !text(activity, R.id.tvTrafficMeter).isEmpty(), "the traffic counters");

        // The certificate button opens a dialog. The wait reads the message view of the latest
        // shown dialog and passes once it holds the gateway certificate's subject line.
        activity.findViewById(R.id.ibServerCert).performClick();
        vpn.await(() -> {
            TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && String.valueOf(message.getText()).contains("CN=Gateway stand-in\n");
        }, "the gateway certificate");
    }

    @Test
    public void connectsWithACertificateFromAKeyContainer() throws Exception {
        vpn = new VpnHarness("auth=cert");
        // The container named "user" must exist before connecting. The certificate authentication
        // below names it by alias in the HDIMAGE store and unlocks it with the harness PIN.
        vpn.addContainer("user");
        CertAuthentication certificate = new CertAuthentication();
        certificate.setKeyStoreType("HDIMAGE");
        certificate.setKeyAlias("user");
        certificate.setKeyPassword(new String(VpnHarness.PIN));
        vpn.awaitStatus(vpn.connect(certificate), R.string.MainButtonLabelStatusConnected);
        VpnHarness.assertEcho();
    }

    @Test
    public void disconnectSendsTheLogoutAndReportsStopped() throws Exception {
        MainActivity activity = connect();
        activity.findViewById(R.id.btMainVpn).performClick();
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusDisconnected);
        // Exactly one logout request: the click must end the session on the gateway once, not only
        // take the tunnel down on the device.
        assertEquals(1, vpn.gateway.requests("/ng_tunnel_logout"));
    }

    @Test
    public void reconnectsThroughTheSessionRefreshWhenTheGatewayDropsTheTunnel() throws Exception {
        MainActivity activity = connect();
        // Tunnel count taken before the drop. The wait below passes only when the count rises
        // above it, for example from 1 to 2.
        int tunnels = VpnHarness.Tun.ESTABLISHED.get();
        vpn.gateway.dropTunnels();
        vpn.await(() -> VpnHarness.Tun.ESTABLISHED.get() > tunnels, "a new tunnel");
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusConnected);
        // One refresh and still only one login: the new tunnel comes from the session refresh
        // path, not from logging in again.
        assertEquals(1, vpn.gateway.requests("/ng_refresh_tunnel_session"));
        assertEquals(1, vpn.gateway.requests("/ng_login_and_cln_tunnels"));
        VpnHarness.assertEcho();
    }

    @Test
    public void errorsReachTheScreenWithTheirMessages() throws Exception {
        // Three errors in turn on one screen: the gateway refusing user test, then a bad tunnel
        // netmask once the refusal is lifted, then a server that cannot be reached.
        vpn = new VpnHarness("denied=test");
        MainActivity activity = vpn.connect(login("test", "test"));
        vpn.await(() -> text(activity, R.id.tvVPNError).equals(activity.getString(R.string.ServerReject)), "rejected");
        // the stop goes to the thread of the retry, which the service starts after showing the error
        vpn.await(() -> vpn.gateway.requests("/ng_login_and_cln_tunnels") > 1, "the retry");
        // This click comes after the retry has started, so the stop it sends reaches that retry
        // and the status can settle at disconnected.
        activity.findViewById(R.id.btMainVpn).performClick();
        vpn.awaitStatus(activity, R.string.MainButtonLabelStatusDisconnected);

        // The changed config is read on the next connect. An empty denied value admits the login,
        // and a tunnel netmask of "24" must end in InvalidConfiguration.
        vpn.config.setProperty("denied", "");
        vpn.config.setProperty("tunnel.netmask", "24");
        activity.findViewById(R.id.btMainVpn).performClick();
        awaitError(activity, R.string.InvalidConfiguration);

        // The added server becomes the one shown in tvMainServer. The wait makes sure the next
        // click connects to it, and that connect must end in UnreachableHost.
        vpn.addServer("nowhere.example", login("test", "test"));
        vpn.await(() -> text(activity, R.id.tvMainServer).equals("nowhere.example"), "the new server");
        activity.findViewById(R.id.btMainVpn).performClick();
        awaitError(activity, R.string.UnreachableHost);
    }
}
