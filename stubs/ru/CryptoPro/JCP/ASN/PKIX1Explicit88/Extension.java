// Stand-in for the crypto provider SDK's ASN.1 class PKIX1Explicit88.Extension: the extension id and the DER of its
// value.
package ru.CryptoPro.JCP.ASN.PKIX1Explicit88;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

public class Extension {
    public Asn1ObjectIdentifier extnID;
    public Asn1OctetString extnValue;

    public Extension(Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) {
        this.extnID = extnID;
        this.extnValue = extnValue;
    }
}
