/*
 * Pulls values out of an X.509 certificate by decoding its encoded bytes again with the ASN.1
 * runtime classes and walking the extensions by OID. getUpn searches the extension whose ID equals
 * OID_ALT_NAME for otherName entries typed OID_UPN and returns their string values. getCrlDP
 * decodes the CRL distribution points extension and returns each name as text. Both methods are
 * static, share no state and catch decoding errors themselves, so callers receive a list, possibly
 * empty or partial, rather than an exception.
 */
package ru.alrotia.NGateR2.tools;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.CryptoPro.JCP.ASN.CertificateExtensions.ALL_CertificateExtensionsValues;
import ru.CryptoPro.JCP.ASN.CertificateExtensions.CRLDistPointsSyntax;
import ru.CryptoPro.JCP.ASN.CertificateExtensions.DistributionPoint;
import ru.CryptoPro.JCP.ASN.CertificateExtensions.GeneralName;
import ru.CryptoPro.JCP.ASN.CertificateExtensions.GeneralName_otherName;
import ru.CryptoPro.JCP.ASN.CertificateExtensions.GeneralNames;
import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Certificate;
import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Extension;
import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Extensions;
import ru.CryptoPro.reprov.x509.X509CertImpl;
import ru.alrotia.NGate.tools.log.Logger;

/**
 * Класс для декодирования расширений сертификата.
 */
public class CertificateExtensionDecoder
{
    private static final int[] OID_UPN = {1, 3, 6, 1, 4, 1, 311, 20, 2, 3};     //OID of the UPN otherName
    /**
     * Compared against each extension ID in getUpn; the value of the extension it matches is
     * parsed as GeneralNames.
     */
    private static final int[] OID_ALT_NAME = {2, 5, 29, 17};

    /**
     * Получить UPN из расширения сертификата.
     */
    public static List<String> getUpn(X509CertImpl certificate) {
        // Initial capacity only; any number of UPN values can be added, in the order they occur in
        // the certificate.
        List<String> ret = new ArrayList<>(2);
        int[] oid;
        try {
            // The certificate is decoded from its full encoding so the raw extension structures
            // are available; a failure here ends in the outer catch with an empty list.
            Asn1BerDecodeBuffer asnBuf = new Asn1BerDecodeBuffer(certificate.getEncoded());
            Certificate cert = new Certificate();
            cert.decode(asnBuf);
            Extensions certExtensions = cert.tbsCertificate.extensions;
            // A certificate with no extensions block, or with no element array, yields an empty
            // list without logging.
            if (certExtensions == null) return ret;
            Extension[] exts = certExtensions.elements;
            if (exts == null) return ret;
            for (Extension ext : exts) {
                // oid holds the extension OID here and is reused below for the otherName type
                // OID.
                oid = ext.extnID.value;
                if (Arrays.equals(oid, OID_ALT_NAME)) {
                    // The extension value is an octet string holding its own encoded structure, so
                    // it needs a second decode pass.
                    asnBuf = new Asn1BerDecodeBuffer(ext.extnValue.value);
                    GeneralNames generalNames = new GeneralNames();
                    try {
                        generalNames.decode(asnBuf);
                    } catch (Exception e) {
                        Logger.e("Invalid extension.", e);
                        // A malformed alt-name extension is logged and skipped; later extensions
                        // are still examined.
                        continue;
                    }
                    GeneralName[] gns = generalNames.elements;
                    if (gns == null) continue;
                    for (GeneralName gn : gns) {
                        // GeneralName is a CHOICE; the choice ID selects which alternative
                        // getElement returns.
                        Asn1Choice choice = gn;
                        // choice 1 is otherName
                        if (choice.getChoiceID() == 1) {
                            GeneralName_otherName gnameUpn = (GeneralName_otherName) choice.getElement();
                            oid = gnameUpn.type_id.value;
                            if (Arrays.equals(oid, OID_UPN)) {
                                // The otherName value is decoded as a UTF8String, or else as a
                                // BMPString. A value in any other encoding fails here, and only
                                // that name is skipped.
                                Asn1BerDecodeBuffer asnBufUpn = new Asn1BerDecodeBuffer(gnameUpn.value.value);
                                Asn1BMPString upn = new Asn1BMPString();
                                Asn1UTF8String utf8Upn = new Asn1UTF8String();
                                try {
                                    utf8Upn.decode(asnBufUpn);
                                    ret.add(utf8Upn.value);
                                    continue;
                                } catch (Exception e) {
                                    // The failed UTF8 decode may already have read from the first
                                    // buffer, so the BMP attempt gets a fresh buffer over the same
                                    // bytes.
                                    asnBufUpn = new Asn1BerDecodeBuffer(gnameUpn.value.value);
                                }
                                try {
                                    upn.decode(asnBufUpn);
                                } catch (Exception e) {
                                    Logger.e("Invalid UPN value.", e);
                                    continue;
                                }
                                ret.add(upn.value);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any unexpected failure stops the walk, but UPNs already collected are still
            // returned.
            Logger.e("Invalid certificate.", e);
        }
        return ret;
    }

    /**
     * Получить список точек распространения CRL.
     */
    public static List<String> getCrlDP(X509CertImpl certificate) {
        List<String> ret = new ArrayList<>();
        try {
            Asn1BerDecodeBuffer asnBuf = new Asn1BerDecodeBuffer(certificate.getEncoded());
            Certificate cert = new Certificate();
            cert.decode(asnBuf);
            // There is no null check here: a certificate without extensions throws at this line,
            // and the catch below returns an empty list.
            Extension[] exts = cert.tbsCertificate.extensions.elements;
            for (Extension ext : exts) {
                int[] extensionOid = ext.extnID.value;
                if (Arrays.equals(extensionOid,
                        ALL_CertificateExtensionsValues.id_ce_cRLDistributionPoints)) {
                    Asn1OctetString extnValue = ext.extnValue;

                    Asn1BerDecodeBuffer asnBuf2 = new Asn1BerDecodeBuffer(extnValue.value);
                    CRLDistPointsSyntax crlDpSyntax = new CRLDistPointsSyntax();
                    // Decoding errors in this extension are not caught locally, so they end the
                    // whole walk.
                    crlDpSyntax.decode(asnBuf2);

                    DistributionPoint[] elements = crlDpSyntax.elements;
                    if (elements != null) {
                        for (DistributionPoint dp : elements) {
                            // Each point's name is taken as a GeneralNames list; a point whose
                            // name is absent or of another form throws, ending the walk with the
                            // entries gathered so far.
                            GeneralName[] gn = ((GeneralNames) dp.distributionPoint.getElement()).
                                    elements;
                            for (GeneralName gName : gn) {
                                // The text is String.valueOf of the chosen alternative, so its
                                // format is whatever that element's toString gives, and a null
                                // element becomes the string "null".
                                ret.add(String.valueOf(gName.getElement()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Partial results survive: every name added before the failure is returned.
            Logger.e("Invalid CRL DP value.", e);
        }

        return ret;
    }
}
