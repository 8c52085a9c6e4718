// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): UTF8String; decode() accepts only a UTF8String.
package com.objsys.asn1j.runtime;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTF8String;

import java.io.IOException;

public class Asn1UTF8String extends Asn1Type {
    public String value;

    @Override
    public void decode(Asn1BerDecodeBuffer buffer) throws IOException {
        ASN1Primitive object = buffer.readObject();
        if (!(object instanceof ASN1UTF8String)) {
            throw new IOException("UTF8String expected, found " + object.getClass().getSimpleName() + ".");
        }
        value = ((ASN1UTF8String) object).getString();
    }
}
