// Stand-in for the crypto provider SDK's configuration base: the context given to CSPConfig.init and the provider
// information (licence and integrity objects of the maker's library, made for that context).
package ru.CryptoPro.JCSP;

import android.content.Context;

import ru.alrotia.ACSP.tools.integrity.ACSPIntegrity;
import ru.alrotia.ACSP.tools.license.ACSPLicense;

public class CSPConfigBase {
    private static final ProviderInfo PROVIDER_INFO = new ProviderInfo();
    static volatile Context context;

    public static ProviderInfo getCSPProviderInfo() {
        return PROVIDER_INFO;
    }

    /**
     * The (application) context CSPConfig.init received, null before it.
     */
    public static Context getContext() {
        return context;
    }

    public static class ProviderInfo {

        /**
         * A licence object (ACSPLicense) for the init context; the licence is checked by it, each time anew.
         */
        public Object getLicense() {
            return new ACSPLicense(initContext());
        }

        public ACSPIntegrity getIntegrity() {
            return new ACSPIntegrity(initContext());
        }

        private static Context initContext() {
            if (context == null) {
                throw new IllegalStateException("CSP is not initialized.");
            }
            return context;
        }
    }
}
