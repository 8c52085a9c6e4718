// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a buffer of BER/DER bytes read one ASN.1 object at a
// time with BouncyCastle's ASN1InputStream.
package com.objsys.asn1j.runtime;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

import java.io.EOFException;
import java.io.IOException;

public class Asn1BerDecodeBuffer {
    private final ASN1InputStream in;

    public Asn1BerDecodeBuffer(byte[] data) {
        in = new ASN1InputStream(data);
    }

    /**
     * Reads the next ASN.1 object of the buffer.
     */
    public ASN1Primitive readObject() throws IOException {
        ASN1Primitive object = in.readObject();
        if (object == null) {
            throw new EOFException("No ASN.1 data left in the buffer.");
        }
        return object;
    }
}
