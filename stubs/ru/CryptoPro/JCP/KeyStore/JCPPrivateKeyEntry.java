// Stand-in for the crypto provider SDK's key store entry of a key container: its private key and certificate chain
// (the chain may be empty, unlike KeyStore.PrivateKeyEntry's).
package ru.CryptoPro.JCP.KeyStore;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

public class JCPPrivateKeyEntry implements KeyStore.Entry {
    private final PrivateKey privateKey;
    private final Certificate[] chain;

    public JCPPrivateKeyEntry(PrivateKey privateKey, Certificate[] chain) {
        this.privateKey = privateKey;
        this.chain = chain == null ? new Certificate[0] : chain.clone();
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * The first certificate of the chain, or null.
     */
    public Certificate getCertificate() {
        return chain.length == 0 ? null : chain[0];
    }

    public Certificate[] getCertificateChain() {
        return chain.clone();
    }
}
