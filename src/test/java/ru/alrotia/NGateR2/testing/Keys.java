/*
 * Builds test key material: EC key pairs and certificates through Bouncy Castle, PKCS#12 files
 * through the platform KeyStore, and key containers through the JCSP provider. ec supplies the
 * keys that certificate and selfSigned sign with, and pfx packs any key with whatever chain it is
 * given. container creates a GOST key pair under a container name, self-signs a certificate for it
 * and stores it in the provider's HDIMAGE store, which store returns.
 */
package ru.alrotia.NGateR2.testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import ru.CryptoPro.JCP.params.AlgIdSpec;
import ru.CryptoPro.JCP.params.ExportableParameterSpec;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCPRequest.GostCertificateRequest;
import ru.CryptoPro.reprov.x509.RDN;

/** The keys, certificates, PFX files and key containers the tests hand the app. */
public final class Keys {

    private Keys() {
    }

    /** A P-256 EC key pair. */
    public static KeyPair ec() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // A size of 256 selects the P-256 curve for EC.
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    /** A certificate "CN=subject" for the subject's key, signed with the issuer's key, valid for a day. */
    public static X509Certificate certificate(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys)
            throws Exception {
        long now = System.currentTimeMillis();
        // The serial takes 63 random bits, so it is never negative. Validity starts one minute
        // back to allow for clock skew and ends 86,400,000 ms, one day, later. The issuer's
        // private key signs, so it must be an EC key for SHA256withECDSA.
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=" + issuer), new BigInteger(63, new SecureRandom()), new Date(now - 60_000),
                new Date(now + 86_400_000L), new X500Name("CN=" + subject), subjectKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKeys.getPrivate())));
    }

    /** A self-signed certificate "CN=name". */
    public static X509Certificate selfSigned(String name) throws Exception {
        KeyPair keys = ec();
        // The same name and key pair serve as subject and issuer, so the certificate verifies with
        // its own public key.
        return certificate(name, keys, name, keys);
    }

    /** A PKCS#12 file holding the key under the alias with its chain, protected by the password. */
    public static byte[] pfx(String alias, PrivateKey key, char[] password, Certificate... chain) throws Exception {
        KeyStore pfx = KeyStore.getInstance("PKCS12");
        // Loading with null makes an empty store; setKeyEntry throws on a store that was never
        // loaded.
        pfx.load(null, null);
        pfx.setKeyEntry(alias, key, password, chain);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // One password protects both the key entry and the file.
        pfx.store(bytes, password);
        return bytes.toByteArray();
    }

    /** A key container of the crypto provider with a self-signed certificate; password null for none. */
    public static void container(String name, String password, boolean exportable) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("GOST3410DH_2012_256", "JCSP");
        // The parameter spec names the container. When exportable is set, the second initialize
        // adds that property to the same generator.
        generator.initialize(new AlgIdSpec("\\\\.\\HDIMAGE\\" + name));
        if (exportable) {
            generator.initialize(new ExportableParameterSpec());
        }
        KeyPair pair = generator.generateKeyPair();
        GostCertificateRequest request = new GostCertificateRequest("JCSP");
        request.setKeyUsage(23);
        byte[] certificate = request.getEncodedSelfCert(pair, new ru.CryptoPro.reprov.x509.X500Name(
                new RDN[]{new RDN("CN=" + name, Collections.emptyMap())}), "GOST3411_2012_256withGOST3410_2012_256");
        KeyStore store = store();
        // The self-signed certificate is tied to the container by storing it under the container's
        // name.
        store.setCertificateEntry(name, CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate)));
        if (password != null) {
            // Reads the entry without a password and writes it back under the given one, so the
            // password is set only after the container exists.
            store.setEntry(name, store.getEntry(name, new JCPProtectionParameter(null)), new JCPProtectionParameter(password.toCharArray()));
        }
    }

    /** The key containers of the crypto provider. */
    public static KeyStore store() throws Exception {
        KeyStore store = KeyStore.getInstance("HDIMAGE", "JCSP");
        // A null stream and password load the provider's existing containers.
        store.load(null, null);
        return store;
    }
}
