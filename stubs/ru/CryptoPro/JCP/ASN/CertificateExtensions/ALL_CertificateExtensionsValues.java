// Stand-in for the crypto provider SDK's ASN.1 constants of the X.509 certificate extensions.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

public class ALL_CertificateExtensionsValues {
    public static final int[] id_ce_cRLDistributionPoints = {2, 5, 29, 31};
}
