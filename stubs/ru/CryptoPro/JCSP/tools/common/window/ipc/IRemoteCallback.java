// Stand-in for the crypto provider SDK's AIDL callback through which a PIN window returns its result bundle. The
// PIN windows and the callbacks they are given live in the app's own process, so asInterface hands back the Stub
// itself (no Binder transactions).
package ru.CryptoPro.JCSP.tools.common.window.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteCallback extends IInterface {
    String DESCRIPTOR = "ru.CryptoPro.JCSP.tools.common.window.ipc.IRemoteCallback";

    void sendResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCallback {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback of this process behind the binder, or null.
         */
        public static IRemoteCallback asInterface(IBinder obj) {
            return obj == null ? null : (IRemoteCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
