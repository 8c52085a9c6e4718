/*
 * Checks how the VPN service reacts to a boot broadcast and to the stop action of its foreground
 * notification. In each boot case the broadcast is sent and the main looper is run so the app's
 * receiver can start the service. The intent it started is then taken from the shadow application
 * and handed to a fresh service instance. The state broadcasts recorded by ServiceStates are
 * compared afterwards, so the recorder must be registered before any service is built.
 */
package ru.alrotia.NGateR2.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.ServiceSendMessage;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.ServiceStates;
import ru.alrotia.NGateR2.testing.VpnHarness;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheActiveServerOnlyWithAlwaysOn() {
        // Registered first so that no state broadcast sent while the service starts is missed.
        List<String> states = ServiceStates.record(app);
        ShadowVpnService.setPrepareResult(null); // the user has allowed the VPN before

        // nothing saved and always-on unset: the VPN stays off
        Robolectric.buildService(NGateVpnService.class, forwarded(new Intent(Intent.ACTION_BOOT_COMPLETED)))
                .create().startCommand(0, 1);
        // Runs what the start posted to the main looper, so any state broadcast would already be
        // in the list before the empty check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), states);

        // commit writes synchronously, so the next service instance reads the flag as set.
        app.getSharedPreferences("NGate", Context.MODE_PRIVATE).edit().putBoolean("alwaysOn", true).commit();
        Robolectric.buildService(NGateVpnService.class, forwarded(new Intent(Intent.ACTION_BOOT_COMPLETED)))
                .create().startCommand(0, 1);
        AppStart.await(() -> states.size() == 2, "the start refused at the licence check");
        // The wait above labels these two states as a start refused at the licence check. The
        // saved-status case below expects the same pair.
        assertEquals(List.of("4/41", "2/41"), states);
    }

    @Test
    public void bootStartsTheVpnTheConnectionLeftWorking() {
        List<String> states = ServiceStates.record(app);
        ShadowVpnService.setPrepareResult(null);
        // the connection thread (81) had the VPN up when the device went down
        NGateVpnService service = Robolectric.buildService(NGateVpnService.class).create().get();
        // An id of -1 gives the active server, here the default one.
        ServerInformation server = VpnHarness.servers(service).getServerByIdOrActiveServer(-1).blockingGet();
        ServiceSendMessage up = ServiceSendMessage.create(server, 1);
        up.setSender(81);
        service.new ServiceSendMessageHolder(up).saveToDatabase().send();
        AppStart.await(() -> VpnHarness.servers(service).getVPNStatus().blockingGet().getStatus() == 1, "the saved status");
        // Drops what saving the status broadcast, so only the boot's states are checked.
        states.clear();

        Robolectric.buildService(NGateVpnService.class, forwarded(new Intent(Intent.ACTION_BOOT_COMPLETED)))
                .create().startCommand(0, 1);
        AppStart.await(() -> states.size() == 2, "the start refused at the licence check");
        assertEquals(List.of("4/41", "2/41"), states);
    }

    @Test
    public void stopActionOfTheServiceNotificationEndsTheService() throws Exception {
        ServiceController<NGateVpnService> controller = Robolectric.buildService(NGateVpnService.class).create();
        Notification running = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.VPNServiceStop), running.actions[0].title.toString());

        running.actions[0].actionIntent.send();
        // No broadcast this time: the pending intent was sent above, and this only runs the looper
        // and takes the service intent it led to.
        Intent stop = forwarded(null);
        assertEquals(VpnServiceBase.VPN_ACTION_STOP_SERVICE, stop.getAction());
        // The stop intent goes to the same service instance under a second start id.
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    /** Sends the broadcast (if any) and returns what VpnBroadcastReceiver started the service with. */
    private Intent forwarded(Intent broadcast) {
        if (broadcast != null) {
            app.sendBroadcast(broadcast);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing started the service.
        return shadowOf(app).getNextStartedService();
    }
}
