// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): BMPString; decode() accepts only a BMPString.
package com.objsys.asn1j.runtime;

import org.bouncycastle.asn1.ASN1BMPString;
import org.bouncycastle.asn1.ASN1Primitive;

import java.io.IOException;

public class Asn1BMPString extends Asn1Type {
    public String value;

    @Override
    public void decode(Asn1BerDecodeBuffer buffer) throws IOException {
        ASN1Primitive object = buffer.readObject();
        if (!(object instanceof ASN1BMPString)) {
            throw new IOException("BMPString expected, found " + object.getClass().getSimpleName() + ".");
        }
        value = ((ASN1BMPString) object).getString();
    }
}
