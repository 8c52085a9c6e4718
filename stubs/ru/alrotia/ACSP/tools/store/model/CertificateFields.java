// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the certificate fields the
// lists show, read from the certificate by UtilKeyStore.getCertificateFields.
package ru.alrotia.ACSP.tools.store.model;

public class CertificateFields {
    private final String subjectCommonName;
    private final String issuerCommonName;
    private final String certValidity;
    private final boolean certExpired;

    public CertificateFields(String subjectCommonName, String issuerCommonName, String certValidity, boolean certExpired) {
        this.subjectCommonName = subjectCommonName;
        this.issuerCommonName = issuerCommonName;
        this.certValidity = certValidity;
        this.certExpired = certExpired;
    }

    public String getSubjectCommonName() {
        return subjectCommonName;
    }

    public String getIssuerCommonName() {
        return issuerCommonName;
    }

    /** "not before - not after" as display text. */
    public String getCertValidity() {
        return certValidity;
    }

    public boolean isCertExpired() {
        return certExpired;
    }
}
