// Stand-in for the crypto provider SDK's TLS settings, kept in the configuration registry (CAPISupport): the default
// TLS provider (JavaConfigLayer installs it) and the revocation check settings (JavaConfigLayer applies the first to
// the JDK's TLS certificate checks). Setters return true when the value is written.
package ru.CryptoPro.ssl.util;

import ru.CryptoPro.JCSP.MSCAPI.CAPISupport;

public class TLSSettings {
    private static final String PROVIDER = "\\config\\tls\\DefaultProvider";
    private static final String REVOCATION = "\\config\\tls\\EnableRevocation";
    private static final String PROHIBIT_DISABLED_VALIDATION = "\\config\\tls\\ProhibitDisabledValidation";

    public enum TlsProviderType {
        SpiTls,
        JavaTls
    }

    public static TlsProviderType getDefaultTLSProvider(TlsProviderType defaultType) {
        long stored = CAPISupport.supportRegistryGetLong(PROVIDER, defaultType.ordinal());
        return stored >= 0 && stored < TlsProviderType.values().length ? TlsProviderType.values()[(int) stored] : defaultType;
    }

    public static boolean setDefaultTLSProvider(TlsProviderType type) {
        return CAPISupport.supportRegistryPutLong(PROVIDER, type.ordinal()) == 0;
    }

    public static boolean getDefaultEnableRevocation() {
        return CAPISupport.supportRegistryGetLong(REVOCATION, 0) != 0;
    }

    public static boolean setDefaultEnableRevocation(boolean enable) {
        return CAPISupport.supportRegistryPutLong(REVOCATION, enable ? 1 : 0) == 0;
    }

    public static boolean setTlsProhibitDisabledValidation(boolean prohibit) {
        return CAPISupport.supportRegistryPutLong(PROHIBIT_DISABLED_VALIDATION, prohibit ? 1 : 0) == 0;
    }
}
