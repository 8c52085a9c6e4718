// Stand-in for the crypto provider SDK's certificate chain file support: PKCS#7 (.p7b) chains through the JDK's
// CertificateFactory.
package ru.CryptoPro.JCPRequest;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public class CertChainLoader {

    public static byte[] saveChain(Certificate[] chain) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain)).getEncoded("PKCS7");
    }

    public static Certificate[] loadChain(byte[] encoded) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(encoded)).toArray(new Certificate[0]);
    }
}
