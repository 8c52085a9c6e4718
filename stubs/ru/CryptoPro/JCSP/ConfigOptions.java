// Stand-in for the crypto provider SDK's options of JavaConfigLayer.baseInitJavaProviders.
package ru.CryptoPro.JCSP;

public abstract class ConfigOptions {
    boolean sspiTlsProvider;

    /**
     * Install the SSPI TLS provider (unless the Java one is the stored default).
     */
    public void enableSSPITlsProvider() {
        sspiTlsProvider = true;
    }
}
