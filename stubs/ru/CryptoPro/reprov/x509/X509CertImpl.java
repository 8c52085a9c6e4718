// Stand-in for the crypto provider SDK's X.509 certificate class: a DER certificate parsed by the JDK, with the
// members callers read.
package ru.CryptoPro.reprov.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Unlike the SDK's class, which is itself an X509Certificate, this one only wraps what the JDK's
 * X.509 CertificateFactory parses.
 */
public class X509CertImpl {
    private final X509Certificate certificate;

    public X509CertImpl(byte[] encoded) throws CertificateException {
        certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }

    public byte[] getEncoded() throws CertificateEncodingException {
        return certificate.getEncoded();
    }

    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    public Principal getSubjectDN() {
        return certificate.getSubjectX500Principal();
    }

    public Principal getIssuerDN() {
        return certificate.getIssuerX500Principal();
    }

    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }
}
