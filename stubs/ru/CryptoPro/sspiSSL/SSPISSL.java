// Stand-in for the crypto provider SDK's SSPI TLS provider "JTLS": the same JSSE-based services as the Java TLS
// provider (ru.CryptoPro.ssl.Provider).
package ru.CryptoPro.sspiSSL;

import ru.CryptoPro.ssl.Provider;

public class SSPISSL extends Provider {

    public SSPISSL() {
        super("SSPI TLS over JSSE with GOST cipher-suite names");
    }
}
