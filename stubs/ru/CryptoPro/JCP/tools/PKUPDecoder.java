// Stand-in for the crypto provider SDK's decoder of a private key usage period extension (RFC 5280
// PrivateKeyUsagePeriod, DER), decoded with BouncyCastle.
package ru.CryptoPro.JCP.tools;

import org.bouncycastle.asn1.ASN1GeneralizedTime;

import java.text.ParseException;
import java.util.Calendar;

import ru.CryptoPro.JCP.ASN.CertificateExtensions.PrivateKeyUsagePeriod;
import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Extension;

public class PKUPDecoder {

    /**
     * Fills the end of the period from the extension value; false when the value is not a PrivateKeyUsagePeriod.
     */
    public static boolean decodeExtension(Extension extension, PrivateKeyUsagePeriod period) {
        try {
            org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod decoded =
                    org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod.getInstance(extension.extnValue.value);
            period.notAfter = calendar(decoded.getNotAfter());
            return true;
        } catch (IllegalArgumentException | ParseException e) {
            return false;
        }
    }

    private static Calendar calendar(ASN1GeneralizedTime time) throws ParseException {
        if (time == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time.getDate());
        return calendar;
    }
}
