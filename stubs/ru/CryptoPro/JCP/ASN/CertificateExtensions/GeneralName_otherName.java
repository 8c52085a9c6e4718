// Stand-in for the crypto provider SDK's ASN.1 class GeneralName_otherName: the type id and the DER of the value
// inside the explicit [0] tag.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

public class GeneralName_otherName {
    public Asn1ObjectIdentifier type_id;
    public Asn1OctetString value;

    GeneralName_otherName(Asn1ObjectIdentifier type_id, Asn1OctetString value) {
        this.type_id = type_id;
        this.value = value;
    }
}
