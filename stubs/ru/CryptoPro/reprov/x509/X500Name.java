// Stand-in for the crypto provider SDK's X.500 name, built from RDNs in the given order (BouncyCastle X500Name).
package ru.CryptoPro.reprov.x509;

import org.bouncycastle.asn1.ASN1Encoding;

import java.io.IOException;

public class X500Name {
    private final org.bouncycastle.asn1.x500.X500Name name;

    public X500Name(RDN[] rdns) {
        org.bouncycastle.asn1.x500.RDN[] all = new org.bouncycastle.asn1.x500.RDN[rdns.length];
        for (int i = 0; i < rdns.length; i++) {
            all[i] = rdns[i].rdn;
        }
        name = new org.bouncycastle.asn1.x500.X500Name(all);
    }

    /**
     * The DER encoding of the name.
     */
    public byte[] getEncoded() throws IOException {
        return name.getEncoded(ASN1Encoding.DER);
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
