// Stand-in for the crypto provider SDK's ASN.1 class DistributionPoint (RFC 5280): distributionPoint is the
// DistributionPointName CHOICE (1 = fullName as GeneralNames, 2 = nameRelativeToCRLIssuer), null when absent.
package ru.CryptoPro.JCP.ASN.CertificateExtensions;

import com.objsys.asn1j.runtime.Asn1Choice;

public class DistributionPoint {
    public Asn1Choice distributionPoint;
}
