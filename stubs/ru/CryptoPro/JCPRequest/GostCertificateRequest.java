// Stand-in for the crypto provider SDK's certificate request: a PKCS#10 request (BouncyCastle) with key usage and
// extended key usage in its extensionRequest, signed with the key; a self-signed certificate of the key; or a
// certificate from a CA's web enrolment pages (POST certfnsh.asp, then GET certnew.cer?ReqID=...&enc=bin). GOST
// signature names are ECDSA over the EC key behind the container key (see JCSP.ecSignature).
package ru.CryptoPro.JCPRequest;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.CryptoPro.JCSP.JCSP;
import ru.CryptoPro.JCSP.Key.ContainerPrivateKey;
import ru.CryptoPro.reprov.x509.X500Name;

public class GostCertificateRequest {
    private int keyUsage;
    private final List<KeyPurposeId> extKeyUsage = new ArrayList<>();
    private PublicKey publicKey;
    private X500Name subject;
    private byte[] encoded;

    /**
     * @param providerName the provider of the keys ("JCSP"); their EC keys are signed with the JDK's ECDSA
     */
    public GostCertificateRequest(String providerName) {
    }

    /**
     * Bit i of usage is KeyUsage bit i (0 digitalSignature, 1 nonRepudiation, 2 keyEncipherment, ...).
     */
    public void setKeyUsage(int usage) {
        keyUsage = usage;
    }

    public void addExtKeyUsage(int[] oid) {
        extKeyUsage.add(KeyPurposeId.getInstance(new ASN1ObjectIdentifier(new Asn1ObjectIdentifier(oid).toString())));
    }

    public void setPublicKeyInfo(PublicKey key) {
        publicKey = key;
    }

    public void setSubjectInfo(X500Name name) {
        subject = name;
    }

    public void encodeAndSign(PrivateKey key, String signatureAlgorithm) throws Exception {
        encoded = new JcaPKCS10CertificationRequestBuilder(org.bouncycastle.asn1.x500.X500Name.getInstance(subject.getEncoded()), publicKey)
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions())
                .build(signer(key, signatureAlgorithm)).getEncoded();
    }

    /**
     * The DER request, null before encodeAndSign.
     */
    public byte[] getEncoded() {
        return encoded;
    }

    /**
     * A certificate of the key pair issued by itself for a year, with the request's key usages.
     */
    public byte[] getEncodedSelfCert(KeyPair keyPair, X500Name name, String signatureAlgorithm) throws Exception {
        org.bouncycastle.asn1.x500.X500Name subjectName = org.bouncycastle.asn1.x500.X500Name.getInstance(name.getEncoded());
        Calendar calendar = Calendar.getInstance();
        Date notBefore = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subjectName, new BigInteger(64, new SecureRandom()),
                notBefore, calendar.getTime(), subjectName, keyPair.getPublic());
        Extensions extensions = extensions();
        for (ASN1ObjectIdentifier oid : extensions.getExtensionOIDs()) {
            builder.addExtension(extensions.getExtension(oid));
        }
        return builder.build(signer(keyPair.getPrivate(), signatureAlgorithm)).getEncoded();
    }

    /**
     * Sends the request to the CA's web enrolment pages and returns the certificate it issues.
     */
    public byte[] getEncodedCert(String caUrl) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("Mode", "newreq");
        form.put("CertRequest", Base64.getEncoder().encodeToString(getEncoded()));
        form.put("CertAttrib", "");
        form.put("TargetStoreFlags", "0");
        form.put("SaveCert", "yes");
        URI ca = URI.create(caUrl);
        String page = new String(CAClient.request(ca.resolve("certfnsh.asp").toString(), form), StandardCharsets.UTF_8);
        Matcher reqId = Pattern.compile("certnew\\.cer\\?ReqID=(\\d+)").matcher(page);
        if (!reqId.find()) {
            throw new IOException("The CA issued no certificate.");
        }
        return CAClient.request(ca.resolve("certnew.cer?ReqID=" + reqId.group(1) + "&enc=bin").toString(), null);
    }

    private Extensions extensions() throws IOException {
        ExtensionsGenerator generator = new ExtensionsGenerator();
        int bits = 0;
        for (int i = 0; i < 9; i++) {
            if ((keyUsage & (1 << i)) != 0) {
                bits |= i < 8 ? 0x80 >> i : 0x8000;
            }
        }
        if (bits != 0) {
            generator.addExtension(Extension.keyUsage, true, new org.bouncycastle.asn1.x509.KeyUsage(bits));
        }
        if (!extKeyUsage.isEmpty()) {
            generator.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(extKeyUsage.toArray(new KeyPurposeId[0])));
        }
        return generator.generate();
    }

    private static ContentSigner signer(PrivateKey key, String signatureAlgorithm) throws Exception {
        PrivateKey ecKey = key instanceof ContainerPrivateKey ? ((ContainerPrivateKey) key).getKey() : key;
        if (ecKey == null) {
            throw new InvalidKeyException("The key container password is needed.");
        }
        return new JcaContentSignerBuilder(JCSP.ecSignature(signatureAlgorithm)).build(ecKey);
    }
}
