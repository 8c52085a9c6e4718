// Stand-in for the crypto provider SDK's ASN.1 class PrivateKeyUsagePeriod (RFC 5280); filled by PKUPDecoder, a
// missing bound stays null.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import java.util.Calendar;

public class PrivateKeyUsagePeriod {
    public Calendar notBefore;
    public Calendar notAfter;
}
