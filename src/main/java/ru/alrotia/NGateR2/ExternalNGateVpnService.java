/*
 * Exposes an INGateVpnService binder to other apps and forwards its calls to the in-process
 * NGateVpnService. A client first calls bindService, which binds to NGateVpnService, keeps its
 * instance in mService, sets isBound and then notifies the listener. Start and stop calls made
 * before that callback return 1002. startVpn looks up the server in ServersRepository and blocks
 * until it is found, returning 1001 if there is no valid server and 1003 once the start has been
 * handed to NGateVpnService. isBound and mService are state shared by the connection callbacks and
 * every binder method.
 */
package ru.alrotia.NGateR2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Inject;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGate_API.IBindingsListener;
import ru.alrotia.NGate_API.INGateVpnService;

@AndroidEntryPoint
public class ExternalNGateVpnService extends Hilt_ExternalNGateVpnService {
    @Inject
    protected Scheduler scheduler;

    @Inject
    protected ServersRepository serversRepository;

    /**
     * Set by the connection callbacks and read by every binder call, so it gates all use of
     * mService.
     */
    private boolean isBound = false;
    private NGateVpnService mService = null;
    private final String TAG = "ExternalVpnService";

    private final IBinder mBinder = new INGateVpnService.Stub() {
        // Kept so unbindService can pass the same connection object; a second bindService call
        // replaces it.
        ServiceConnection mConnection;

        @Override
        public void bindService(IBindingsListener listener) {
            mConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // Bound to NGateVpnService: take the service instance from its local binder
                    NGateVpnService.NGateVpnServiceBinder binder = (NGateVpnService.NGateVpnServiceBinder) service;
                    // Both fields are set before the listener is notified, so the listener can
                    // start a VPN right away.
                    isBound = true;
                    mService = binder.getService();
                    try {
                        listener.onVPNServiceConnected();
                    } catch (RemoteException e) {
                        Log.e(TAG, "Vpn service binding failed", e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    isBound = false;
                }
            };
            Intent intent = new Intent(ExternalNGateVpnService.this, NGateVpnService.class);
            ExternalNGateVpnService.this.bindService(intent, mConnection, BIND_AUTO_CREATE);
        }

        @Override
        public void unbindService() {
            if (isBound) {
                ExternalNGateVpnService.this.unbindService(mConnection);
                isBound = false;
            }
        }

        @Override
        public int startVpn(String serverName) {
            return startVpnWithRestrictions(serverName, false);
        }

        @Override
        public int startVpnWithRestrictions(String serverName, boolean restrictions) {
            if (isBound) {
                // blockingGet holds the calling binder thread until the repository emits a server
                // for this name.
                return startVpn(serversRepository.getServerSingle(serverName,
                        restrictions).blockingGet());
            }
            // service not bound
            return 1002;
        }

        @Override
        public int startVpnById(long serverId) {
            if (isBound) {
                return startVpn(serversRepository.getServer(serverId).blockingGet());
            }
            // service not bound
            return 1002;
        }

        private int startVpn(ServerInformation server) {
            // A null server or an id of -1 is treated as no such server.
            if (server != null && server.getServerId() != -1) {
                Intent i = new Intent(VpnServiceBase.VPN_ACTION_CONNECT);
                mService.startVpn(server, i);
                // action started
                return 1003;
            }
            // no such server
            return 1001;
        }

        @Override
        public int stopVpn() {
            if (isBound) {
                mService.stopVpn();
                // action started
                return 1003;
            }
            // service not bound
            return 1002;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets this one binder, so all clients share the same isBound, mService and
        // mConnection.
        return mBinder;
    }
}
