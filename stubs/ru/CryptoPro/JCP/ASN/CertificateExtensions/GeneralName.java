// Stand-in for the crypto provider SDK's ASN.1 class GeneralName (RFC 5280): a CHOICE whose alternative number is the
// context tag plus one (1 = otherName). The element is a GeneralName_otherName, the text of a string alternative, or
// the printed form of any other alternative.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x509.OtherName;

import java.io.IOException;

public class GeneralName extends Asn1Choice {

    private GeneralName(int choiceID, Object element) {
        super(choiceID, element);
    }

    static GeneralName of(org.bouncycastle.asn1.x509.GeneralName name) throws IOException {
        Object element;
        if (name.getTagNo() == org.bouncycastle.asn1.x509.GeneralName.otherName) {
            OtherName other = OtherName.getInstance(name.getName());
            element = new GeneralName_otherName(new Asn1ObjectIdentifier(other.getTypeID().getId()),
                    new Asn1OctetString(other.getValue().toASN1Primitive().getEncoded(ASN1Encoding.DER)));
        } else if (name.getName() instanceof ASN1String) {
            element = ((ASN1String) name.getName()).getString();
        } else {
            element = String.valueOf(name.getName());
        }
        return new GeneralName(name.getTagNo() + 1, element);
    }
}
