// Stand-in for the crypto provider SDK's JCA provider "JCSP": KeyStore "HDIMAGE" (key containers) and "CertStore"
// (certificate stores), KeyPairGenerator and KeyFactory for the GOST key names (over EC keys, see ContainerPrivateKey)
// and MessageDigest GOST3411_2012_256/512 (BouncyCastle's Streebog).
package ru.CryptoPro.JCSP;

import org.bouncycastle.jcajce.provider.digest.GOST3411;

import java.security.Provider;
import java.security.Security;
import java.util.function.Supplier;

import ru.CryptoPro.JCP.KeyStore.CertificateStore;
import ru.CryptoPro.JCP.KeyStore.HDImage.HDImageStore;
import ru.CryptoPro.JCSP.Key.GostKeyFactory;
import ru.CryptoPro.JCSP.Key.GostKeyPairGenerator;

public final class JCSP extends Provider {
    public static final String NAME = "JCSP";

    /**
     * Exchange keys have "DH" in their name, the others are signature keys.
     */
    private static final String[] KEY_ALGORITHMS = {
            "GOST3410_2012_256", "GOST3410_2012_512", "GOST3410EL",
            "GOST3410DH_2012_256", "GOST3410DH_2012_512", "GOST3410DHEL"
    };

    public JCSP() {
        super(NAME, 1.0, "Key containers and GOST algorithm names over EC keys");
        service("KeyStore", "HDIMAGE", HDImageStore.class, HDImageStore::new);
        service("KeyStore", "CertStore", CertificateStore.class, CertificateStore::new);
        for (String algorithm : KEY_ALGORITHMS) {
            service("KeyPairGenerator", algorithm, GostKeyPairGenerator.class, () -> new GostKeyPairGenerator(algorithm));
            service("KeyFactory", algorithm, GostKeyFactory.class, GostKeyFactory::new);
        }
        service("MessageDigest", "GOST3411_2012_256", GOST3411.Digest2012_256.class, GOST3411.Digest2012_256::new);
        service("MessageDigest", "GOST3411_2012_512", GOST3411.Digest2012_512.class, GOST3411.Digest2012_512::new);
    }

    /**
     * Registers the provider; a "JCSP" of another class loader (each sandbox of the Robolectric host loads its own
     * classes) is replaced.
     */
    static void register() {
        if (!(Security.getProvider(NAME) instanceof JCSP)) {
            Security.removeProvider(NAME);
            Security.addProvider(new JCSP());
        }
    }

    private void service(String type, String algorithm, Class<?> implementation, Supplier<Object> factory) {
        putService(new Service(this, type, algorithm, implementation.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return factory.get();
            }
        });
    }

    /**
     * The EC curve behind a GOST key name.
     */
    public static String curve(String keyAlgorithm) {
        return keyAlgorithm.endsWith("_512") ? "secp521r1" : "secp256r1";
    }

    /**
     * 1 for an exchange key name, 2 for a signature key name.
     */
    public static int keySpec(String keyAlgorithm) {
        return keyAlgorithm.contains("DH") ? 1 : 2;
    }

    /**
     * The JDK signature behind a GOST signature name (e.g. GOST3411_2012_256withGOST3410_2012_256); other names are
     * returned as they are.
     */
    public static String ecSignature(String signatureAlgorithm) {
        if (!signatureAlgorithm.startsWith("GOST")) {
            return signatureAlgorithm;
        }
        return signatureAlgorithm.contains("_512") ? "SHA512withECDSA" : "SHA256withECDSA";
    }
}
