// Stand-in for the crypto provider SDK's initialisation: keeps the context, creates the provider's folders under
// the app's private storage (<filesDir>/jcsp: keys, stores, config.properties), lets the callback edit the
// configuration (CAPISupport) and registers provider "JCSP".
package ru.CryptoPro.JCSP;

import android.content.Context;

import java.io.File;

import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageStore;
import ru.CryptoPro.JCSP.state.EditConfigEvent;

public class CSPConfig extends CSPConfigBase {

    /**
     * 0 on success, 2 when the folders cannot be created.
     */
    public static int init(Context context, InitCallback callback) {
        Context application = context.getApplicationContext();
        CSPConfigBase.context = application != null ? application : context;
        File stores = new File(CSPConfigBase.context.getFilesDir(), "jcsp/stores");
        File keys = HDImageStore.getDir(CSPConfigBase.context);
        if (!(keys.isDirectory() || keys.mkdirs()) || !(stores.isDirectory() || stores.mkdirs())) {
            return 2;
        }
        if (callback != null) {
            callback.onEditConfig(new EditConfigEvent());
        }
        JCSP.register();
        return 0;
    }
}
