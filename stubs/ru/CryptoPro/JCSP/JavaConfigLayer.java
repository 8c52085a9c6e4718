// Stand-in for the crypto provider SDK's Java-side configuration: applies the stored revocation setting to the
// JDK's TLS certificate checks and registers the JCA providers "JCSP" and "JTLS" (the SSPI or the Java TLS provider,
// both handing TLS to JSSE).
package ru.CryptoPro.JCSP;

import java.security.Security;

import ru.CryptoPro.ssl.Provider;
import ru.CryptoPro.ssl.util.TLSSettings;
import ru.CryptoPro.sspiSSL.SSPISSL;

public class JavaConfigLayer {

    public static void extendedInitJavaSettings() {
        String revocation = String.valueOf(TLSSettings.getDefaultEnableRevocation());
        System.setProperty("com.sun.net.ssl.checkRevocation", revocation);
        System.setProperty("com.sun.security.enableCRLDP", revocation);
    }

    public static void baseInitJavaProviders(ConfigOptions options) {
        JCSP.register();
        // like JCSP.register, a "JTLS" of another class loader is replaced
        if (!(Security.getProvider(Provider.NAME) instanceof Provider)) {
            Security.removeProvider(Provider.NAME);
            boolean sspi = options.sspiTlsProvider
                    && TLSSettings.getDefaultTLSProvider(TLSSettings.TlsProviderType.SpiTls) == TLSSettings.TlsProviderType.SpiTls;
            Security.addProvider(sspi ? new SSPISSL() : new Provider());
        }
    }
}
