/*
 * Defines, in Binder form, the callback through which the VPN API service tells a client app that
 * the VPN service is connected. Stub decodes incoming transactions in the client and calls
 * onVPNServiceConnected, while Proxy encodes that call on the service side. Both must share
 * DESCRIPTOR and the transaction code.
 */
package ru.alrotia.NGate_API;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that a client app passes to INGateVpnService.bindService. It is called once the API
 * service has bound the VPN service.
 */
public interface IBindingsListener extends IInterface {
    /**
     * Proxy writes this as the interface token and Stub enforces it; a mismatch makes
     * enforceInterface throw.
     */
    String DESCRIPTOR = "ru.alrotia.NGate_API.IBindingsListener";

    void onVPNServiceConnected() throws RemoteException;

    /**
     * Implemented by the client app.
     */
    abstract class Stub extends Binder implements IBindingsListener {
        /**
         * The interface's only method takes the first user code; Proxy and onTransact must use the
         * same number.
         */
        static final int TRANSACTION_onVPNServiceConnected = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface find this object through
            // queryLocalInterface in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a Proxy.
         */
        public static IBindingsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBindingsListener) {
                return (IBindingsListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the user range, such as INTERFACE_TRANSACTION, carry no token, so the
            // check is skipped for them.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onVPNServiceConnected: {
                    this.onVPNServiceConnected();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBindingsListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onVPNServiceConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous; readException rethrows any exception the
                    // client reported.
                    mRemote.transact(TRANSACTION_onVPNServiceConnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
