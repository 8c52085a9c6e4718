// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): OCTET STRING contents (also used for the encoded value
// of an open type).
package com.objsys.asn1j.runtime;

public class Asn1OctetString {
    public byte[] value;

    public Asn1OctetString(byte[] value) {
        this.value = value;
    }
}
