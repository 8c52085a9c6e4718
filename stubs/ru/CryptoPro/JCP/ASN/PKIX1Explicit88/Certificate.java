// Stand-in for the crypto provider SDK's ASN.1 class PKIX1Explicit88.Certificate (X.509 certificate): decodes real
// DER with BouncyCastle and exposes the extensions of the TBS part.
package ru.CryptoPro.JCP.ASN.PKIX1Explicit88;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Type;

import org.bouncycastle.asn1.x509.TBSCertificate;

import java.io.IOException;

public class Certificate extends Asn1Type {
    public Tbs tbsCertificate;

    @Override
    public void decode(Asn1BerDecodeBuffer buffer) throws IOException {
        try {
            TBSCertificate tbs = org.bouncycastle.asn1.x509.Certificate.getInstance(buffer.readObject()).getTBSCertificate();
            tbsCertificate = new Tbs();
            if (tbs.getExtensions() != null) {
                org.bouncycastle.asn1.ASN1ObjectIdentifier[] oids = tbs.getExtensions().getExtensionOIDs();
                tbsCertificate.extensions = new Extensions();
                tbsCertificate.extensions.elements = new Extension[oids.length];
                for (int i = 0; i < oids.length; i++) {
                    tbsCertificate.extensions.elements[i] = new Extension(new Asn1ObjectIdentifier(oids[i].getId()),
                            new Asn1OctetString(tbs.getExtensions().getExtension(oids[i]).getExtnValue().getOctets()));
                }
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid certificate encoding.", e);
        }
    }

    /**
     * The TBS part; only its extensions are decoded (null when the certificate has none).
     */
    public static class Tbs {
        public Extensions extensions;
    }
}
