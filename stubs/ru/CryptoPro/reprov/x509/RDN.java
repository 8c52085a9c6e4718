// Stand-in for the crypto provider SDK's relative distinguished name, parsed from "TYPE=value" with backslash
// escapes. TYPE is an X.500 keyword (CN, O, OU, L, C, E, S or ST, ...) or a dotted OID; the value is encoded as
// BouncyCastle's BCStyle encodes that attribute.
package ru.CryptoPro.reprov.x509;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.style.BCStyle;

import java.io.IOException;
import java.util.Map;

public class RDN {
    final org.bouncycastle.asn1.x500.RDN rdn;

    /**
     * @param keywordMap extra keywords (keyword to dotted OID)
     */
    public RDN(String typeAndValue, Map<String, String> keywordMap) throws IOException {
        StringBuilder type = new StringBuilder();
        StringBuilder value = null;
        for (int i = 0; i < typeAndValue.length(); i++) {
            char c = typeAndValue.charAt(i);
            if (c == '\\' && i + 1 < typeAndValue.length()) {
                c = typeAndValue.charAt(++i);
            } else if (c == '=' && value == null) {
                value = new StringBuilder();
                continue;
            }
            (value == null ? type : value).append(c);
        }
        if (value == null) {
            throw new IOException("No value in RDN " + typeAndValue + ".");
        }
        String keyword = type.toString().trim();
        try {
            ASN1ObjectIdentifier oid = keywordMap.containsKey(keyword) ? new ASN1ObjectIdentifier(keywordMap.get(keyword))
                    : keyword.equalsIgnoreCase("S") ? BCStyle.ST : BCStyle.INSTANCE.attrNameToOID(keyword);
            rdn = new org.bouncycastle.asn1.x500.RDN(oid, BCStyle.INSTANCE.stringToValue(oid, value.toString()));
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid RDN " + typeAndValue + ".", e);
        }
    }
}
