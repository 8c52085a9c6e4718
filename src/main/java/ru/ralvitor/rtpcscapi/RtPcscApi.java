/*
 * Defines a one-method Binder interface that returns a ParcelFileDescriptor for a connected
 * socket. Stub is the service side, and asInterface returns the local object when the binder is in
 * this process, otherwise wrapping it in Proxy. Proxy turns a call into a transaction headed by
 * the DESCRIPTOR token. Stub.onTransact checks that token, calls makeConnectedSocket and writes
 * the result back. _Parcel encodes a nullable parcelable as an int flag, 1 or 0, followed by the
 * object when present.
 */
package ru.ralvitor.rtpcscapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Интерфейс API ru.ralvitor.rtpcscapi
 */
public interface RtPcscApi extends IInterface {
    /**
     * Proxy writes this interface token and Stub enforces it, so both sides must use the same
     * string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "ru.ralvitor.rtpcscapi.RtPcscApi";

    /**
     * Default implementation for RtPcscApi.
     */
    class Default implements RtPcscApi {
        @Override
        public ParcelFileDescriptor makeConnectedSocket() throws RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }


    /**
     * Подключает клиента и возвращает ParcelFileDescriptor подключённого сокета.
     * @return ParcelFileDescriptor
     */
    ParcelFileDescriptor makeConnectedSocket() throws RemoteException;

    /**
     * Локальная ("заглушка") реализация RtPcscApi.
     */
    abstract class Stub extends Binder implements RtPcscApi {
        /**
         * This is the only transaction code handled here; any other code falls through to
         * Binder.onTransact.
         */
        static final int TRANSACTION_makeConnectedSocket = (IBinder.FIRST_CALL_TRANSACTION);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an RtPcscApi interface,
         * generating a proxy if needed.
         */
        public static RtPcscApi asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached Stub only for a binder in this process,
            // which skips parceling; a remote binder gets a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RtPcscApi) {
                return (RtPcscApi) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION do not.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_makeConnectedSocket: {
                    ParcelFileDescriptor _result = this.makeConnectedSocket();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE lets the ParcelFileDescriptor close its
                    // descriptor here once it is written, since it is a return value.
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RtPcscApi {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public ParcelFileDescriptor makeConnectedSocket() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelFileDescriptor _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_makeConnectedSocket, _data, _reply, 0);
                    // Rethrows an exception the service wrote with writeException. It must come
                    // before the result is read, because the result follows the writeNoException
                    // header.
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, ParcelFileDescriptor.CREATOR);
                } finally {
                    // The parcels go back to the pool even when transact or reading throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    abstract class _Parcel {
        private static <T> T readTypedObject(
                Parcel parcel,
                Parcelable.Creator<T> c) {
            // Reads the presence flag written by writeTypedObject, where 0 means a null was sent.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
        private static <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
