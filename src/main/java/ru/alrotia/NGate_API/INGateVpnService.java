/*
 * Defines the Binder API through which other apps control this app's VPN. Stub runs in this app:
 * onTransact checks the token, reads the arguments for the transaction code and calls the matching
 * method, then writes the exception header and any int result. Proxy runs in the client and does
 * the mirror image, so both sides must keep the same descriptor, codes and argument order. Each
 * call blocks the caller until the service replies.
 */
package ru.alrotia.NGate_API;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * API that other apps bind to start and stop the VPN. The start and stop calls return 1003 when
 * the action started, 1001 when no such server exists and 1002 when bindService has not connected
 * yet.
 */
public interface INGateVpnService extends IInterface {
    /**
     * Both sides use this as the interface token; changing it makes enforceInterface reject calls
     * from clients built with the old value.
     */
    String DESCRIPTOR = "ru.alrotia.NGate_API.INGateVpnService";

    /**
     * Binds the VPN service; the listener is called once it is connected.
     */
    void bindService(IBindingsListener listener) throws RemoteException;

    void unbindService() throws RemoteException;

    int startVpn(String serverName) throws RemoteException;

    int startVpnWithRestrictions(String serverName, boolean restrictions) throws RemoteException;

    int startVpnById(long serverId) throws RemoteException;

    int stopVpn() throws RemoteException;

    /**
     * Implemented by the API service of this app.
     */
    abstract class Stub extends Binder implements INGateVpnService {
        /**
         * Client and service must agree on these codes.
         */
        static final int TRANSACTION_bindService = (IBinder.FIRST_CALL_TRANSACTION);
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so stopVpn, for example, is
         * FIRST_CALL_TRANSACTION + 5; inserting a method shifts every later code.
         */
        static final int TRANSACTION_unbindService = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_startVpn = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_startVpnWithRestrictions = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_startVpnById = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_stopVpn = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a Proxy.
         */
        public static INGateVpnService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a same-process caller gets the Stub back; across processes every call goes
            // through a Proxy and is marshalled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INGateVpnService) {
                return (INGateVpnService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Codes outside the user range, such as INTERFACE_TRANSACTION, carry no token and
                // skip the check.
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_bindService: {
                    // The listener arrives as a raw binder; asInterface turns it into a Proxy for
                    // calls back to the client, or into null when the client sent none.
                    IBindingsListener _arg0 = IBindingsListener.Stub.asInterface(data.readStrongBinder());
                    this.bindService(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindService: {
                    this.unbindService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startVpn: {
                    // Arguments are read in the order Proxy wrote them; a null serverName written
                    // by Proxy arrives here as null.
                    String _arg0 = data.readString();
                    int _result = this.startVpn(_arg0);
                    reply.writeNoException();
                    // The result follows writeNoException, matching Proxy, which calls
                    // readException before readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startVpnWithRestrictions: {
                    String _arg0 = data.readString();
                    // Booleans travel as ints: Proxy writes 1 or 0, and any non-zero value reads
                    // as true.
                    boolean _arg1 = data.readInt() != 0;
                    int _result = this.startVpnWithRestrictions(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startVpnById: {
                    // Read as a 64-bit long to match Proxy's writeLong; reading another width
                    // would misplace the value.
                    long _arg0 = data.readLong();
                    int _result = this.startVpnById(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopVpn: {
                    int _result = this.stopVpn();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Any other code is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INGateVpnService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void bindService(IBindingsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub side turns back
                    // into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_bindService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // unbindService writes only the token and reads no result, since the method
                    // returns void.
                    mRemote.transact(TRANSACTION_unbindService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startVpn(String serverName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serverName);
                    mRemote.transact(TRANSACTION_startVpn, _data, _reply, 0);
                    _reply.readException();
                    // If the service threw, readException rethrows it here and readInt is never
                    // reached.
                    return _reply.readInt();
                } finally {
                    // The parcels go back to the pool in finally, whether transact succeeded or
                    // threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startVpnWithRestrictions(String serverName, boolean restrictions) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serverName);
                    // Encoded as 1 or 0 to match the Stub's readInt() != 0.
                    _data.writeInt(restrictions ? 1 : 0);
                    mRemote.transact(TRANSACTION_startVpnWithRestrictions, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startVpnById(long serverId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(serverId);
                    mRemote.transact(TRANSACTION_startVpnById, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int stopVpn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // stopVpn sends only the token, and its result code is read after the
                    // exception header in the same way.
                    mRemote.transact(TRANSACTION_stopVpn, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
