// Stand-in for RtPcscApiBinding of the smart-card reader SDK, which is not available: the binding
// to the reader service app. It binds that service, asks it for a connected socket and keeps it
// until closed. When the reader service app is not installed, as here, making the binding fails
// with an exception, which BindingsStorage.open turns into false.
package ru.ralvitor.rtpcsc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.ralvitor.rtpcscapi.RtPcscApi;

final class RtPcscApiBinding implements Closeable {
    /**
     * Package of the reader service app; its service answers the action RtPcscApi.DESCRIPTOR.
     */
    private static final String SERVICE_PACKAGE = "ru.ralvitor.rtpcscservice";
    private static final long BIND_TIMEOUT_SECONDS = 10;

    private final Context context;
    private final ServiceConnection connection;
    private final ParcelFileDescriptor socket;

    private RtPcscApiBinding(Context context, ServiceConnection connection, ParcelFileDescriptor socket) {
        this.context = context;
        this.connection = connection;
        this.socket = socket;
    }

    /**
     * Binds the reader service and waits for it; must not run on the main thread, which delivers
     * the connection.
     */
    static Closeable makeRtPcscBinding(Context context) throws IOException, InterruptedException {
        if (!PackageManagerExtensions.isPackageInstalled(context.getPackageManager(), SERVICE_PACKAGE)) {
            throw new IOException("Reader service app " + SERVICE_PACKAGE + " is not installed");
        }
        AtomicReference<IBinder> service = new AtomicReference<>();
        CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service.set(binder);
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service.set(null);
            }
        };
        Intent intent = new Intent(RtPcscApi.DESCRIPTOR).setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(connection);
            throw new IOException("Reader service cannot be bound");
        }
        boolean bound = false;
        try {
            if (!connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) || service.get() == null) {
                throw new IOException("Reader service did not connect");
            }
            ParcelFileDescriptor socket = RtPcscApi.Stub.asInterface(service.get()).makeConnectedSocket();
            if (socket == null) {
                throw new IOException("Reader service gave no socket");
            }
            bound = true;
            return new RtPcscApiBinding(context, connection, socket);
        } catch (RemoteException e) {
            throw new IOException(e);
        } finally {
            if (!bound) {
                context.unbindService(connection);
            }
        }
    }

    int getSocket() {
        return socket.getFd();
    }

    @Override
    public void close() throws IOException {
        try {
            socket.close();
        } finally {
            context.unbindService(connection);
        }
    }
}
