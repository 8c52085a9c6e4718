/*
 * Drives the VPN control API the way another app would. The test binds by the API's action name
 * and gets the interface through a binder proxy. It then checks the result codes of startVpn and
 * stopVpn before the API connects to the VPN service, while connected, and after unbinding, along
 * with the service states recorded during the start.
 */
package ru.alrotia.NGateR2.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.alrotia.NGateR2.ExternalNGateVpnService;
import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.ServiceStates;
import ru.alrotia.NGate_API.IBindingsListener;
import ru.alrotia.NGate_API.INGateVpnService;

@RunWith(RobolectricTestRunner.class)
public class ExternalApiTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anotherAppStartsByNameAndStops() throws Exception {
        // the system's part: both services, and the bindings it hands out (the API's as another process sees it)
        Intent vpnIntent = new Intent(app, NGateVpnService.class);
        // Robolectric's shadow returns this binder, taken straight from a created NGateVpnService,
        // whenever this intent is bound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vpnIntent, vpnIntent.getComponent(),
                Robolectric.buildService(NGateVpnService.class).create().get().onBind(vpnIntent));
        Intent apiIntent = new Intent(INGateVpnService.DESCRIPTOR).setPackage(app.getPackageName());
        // Wrapping the API binder in Remote gives asInterface no local object, so every call runs
        // through the Proxy and Parcels.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(apiIntent,
                new ComponentName(app, ExternalNGateVpnService.class),
                new Remote(Robolectric.buildService(ExternalNGateVpnService.class).create().get().onBind(apiIntent)));
        // Recording starts before any call, so each state change from the start below lands in the
        // list.
        List<String> states = ServiceStates.record(app);

        // the caller
        AtomicReference<INGateVpnService> api = new AtomicReference<>();
        app.bindService(apiIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The AtomicReference carries the proxy out of the callback to the test thread,
                // which waits for it next.
                api.set(INGateVpnService.Stub.asInterface(binder));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        AppStart.await(() -> api.get() != null, "the API binding");
        INGateVpnService service = api.get();
        // 1002 comes back while the API has not yet connected to the VPN service; the last
        // assertion expects the same code after unbinding.
        assertEquals("not bound yet", 1002, service.startVpn("ng-test.example"));

        AtomicBoolean connected = new AtomicBoolean();
        service.bindService(new IBindingsListener.Stub() {
            @Override
            public void onVPNServiceConnected() {
                connected.set(true);
            }
        });
        AppStart.await(connected::get, "the VPN service binding");
        // Once connected, an unknown server name gives 1001 and a configured one gives 1003.
        assertEquals("no such server", 1001, service.startVpn("vpn.unknown.example"));
        assertEquals("started", 1003, service.startVpn("NG-test.example"));
        AppStart.await(() -> states.size() == 2, "the start refused at the licence check");
        assertEquals(List.of("4/41", "2/41"), states);

        assertEquals(1003, service.stopVpn());
        service.unbindService();
        assertEquals(1002, service.stopVpn());
    }

    /** A binder of another process: no local interface, so calls go through the Proxy and Parcels. */
    private static final class Remote extends Binder {
        private final IBinder binder;

        /**
         * No attachInterface call is made, so queryLocalInterface returns null and
         * Stub.asInterface falls back to the Proxy.
         */
        Remote(IBinder binder) {
            this.binder = binder;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every transaction code is forwarded unchanged to the real binder, with the same
            // Parcels.
            return binder.transact(code, data, reply, flags);
        }
    }
}
