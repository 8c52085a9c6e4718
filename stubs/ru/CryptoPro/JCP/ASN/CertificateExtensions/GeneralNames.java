// Stand-in for the crypto provider SDK's ASN.1 class GeneralNames (SEQUENCE OF GeneralName), decoded with
// BouncyCastle.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class GeneralNames extends Asn1Type {
    public GeneralName[] elements;

    @Override
    public void decode(Asn1BerDecodeBuffer buffer) throws IOException {
        try {
            set(org.bouncycastle.asn1.x509.GeneralNames.getInstance(buffer.readObject()));
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid GeneralNames encoding.", e);
        }
    }

    void set(org.bouncycastle.asn1.x509.GeneralNames names) throws IOException {
        org.bouncycastle.asn1.x509.GeneralName[] all = names.getNames();
        elements = new GeneralName[all.length];
        for (int i = 0; i < all.length; i++) {
            elements[i] = GeneralName.of(all[i]);
        }
    }
}
