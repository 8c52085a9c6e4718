// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): starts the crypto provider
// (crypto SDK stand-in) for the crypto screens, and with it the certificate stores.
package ru.alrotia.ACSP.tools;

import android.content.Context;

import ru.CryptoPro.JCSP.CSPConfig;
import ru.CryptoPro.JCSP.InitCallback;
import ru.alrotia.ACSP.tools.store.util.UtilKeyStore;
import ru.alrotia.NGate.tools.log.Logger;

public final class ProviderInit {
    /** The certificate stores cannot be opened (the screens' "trust store" error). */
    private static final int STORE_FAILED = 6;

    private ProviderInit() {
    }

    /** @return 0, or the provider's initialization error code */
    public static int initCSP(Context context, String appName, InitCallback callback) {
        int status = CSPConfig.init(context, callback);
        Logger.d("[" + appName + "] :: CSP initialization status " + status);
        return status;
    }

    /** As initCSP, then opens the certificate stores. */
    public static int initCSPAndStore(Context context, String appName, InitCallback callback) {
        int status = initCSP(context, appName, callback);
        if (status != 0) {
            return status;
        }
        try {
            UtilKeyStore.initAndCheck(context);
        } catch (Exception e) {
            Logger.e("[" + appName + "] :: certificate stores cannot be opened.", e);
            return STORE_FAILED;
        }
        return 0;
    }
}
