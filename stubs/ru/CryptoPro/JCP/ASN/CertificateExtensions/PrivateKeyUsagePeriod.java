// Stand-in for the crypto provider SDK's ASN.1 class PrivateKeyUsagePeriod (RFC 5280); PKUPDecoder fills the end of
// the period (the one bound callers read), which stays null when the period has none.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import java.util.Calendar;

public class PrivateKeyUsagePeriod {
    public Calendar notAfter;
}
