// Stand-in for the crypto provider SDK's key pair generator (JCA KeyPairGenerator of provider "JCSP" for the GOST
// key names). The key is an EC key (P-521 for the 512-bit names, P-256 otherwise) so JSSE can use it for TLS. With
// an AlgIdSpec the pair is written into that key container (no password yet) with a usage period of 15 months;
// the key is non-exportable unless ExportableParameterSpec is given.
package ru.CryptoPro.JCSP.Key;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import ru.CryptoPro.JCP.ASN.Gost_CryptoPro_PrivateKey._Gost_CryptoPro_PrivateKeyValues;
import ru.CryptoPro.JCP.KeyStore.JCPPrivateKeyEntry;
import ru.CryptoPro.JCP.KeyStore.NoSuchCarrierException;
import ru.CryptoPro.JCP.params.AlgIdSpec;
import ru.CryptoPro.JCP.params.ExportableParameterSpec;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.CryptoPro.JCSP.JCSP;

public class GostKeyPairGenerator extends KeyPairGeneratorSpi {
    private final String algorithm;
    private String containerPath;
    private boolean exportable;
    private SecureRandom random;

    public GostKeyPairGenerator(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * The key size follows from the algorithm name.
     */
    @Override
    public void initialize(int keySize, SecureRandom random) {
        this.random = random;
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (params instanceof AlgIdSpec) {
            containerPath = ((AlgIdSpec) params).getContainerPath();
        } else if (params instanceof ExportableParameterSpec) {
            exportable = true;
        } else {
            throw new InvalidAlgorithmParameterException("Unsupported parameters " + params + ".");
        }
        this.random = random;
    }

    @Override
    public KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            // The pair comes from the JDK's EC generator on the curve JCSP.curve names, unlike the
            // SDK's generator, which makes GOST R 34.10 keys; the GOST algorithm name only labels
            // the ContainerPrivateKey.
            generator.initialize(new ECGenParameterSpec(JCSP.curve(algorithm)), random == null ? new SecureRandom() : random);
            KeyPair pair = generator.generateKeyPair();
            if (containerPath == null) {
                return new KeyPair(pair.getPublic(), new ContainerPrivateKey(algorithm, JCSP.keySpec(algorithm), exportable,
                        Collections.emptyMap(), pair.getPrivate(), pair.getPublic(), null));
            }
            // "\\.\<store type>\<container name>"
            String path = containerPath.startsWith("\\\\.\\") ? containerPath.substring(4) : containerPath;
            int slash = path.indexOf('\\');
            if (slash < 0) {
                throw new ProviderException("Invalid key container path " + containerPath + ".");
            }
            String name = path.substring(slash + 1);
            int keySpec = JCSP.keySpec(algorithm);
            ContainerPrivateKey key = new ContainerPrivateKey(algorithm, keySpec, exportable,
                    Collections.singletonMap(new Asn1ObjectIdentifier(keySpec == 1
                            ? _Gost_CryptoPro_PrivateKeyValues.id_CryptoPro_private_keys_extension_exchange_key_usage_period
                            : _Gost_CryptoPro_PrivateKeyValues.id_CryptoPro_private_keys_extension_signature_key_usage_period).toString(), usagePeriod()),
                    pair.getPrivate(), pair.getPublic(), name);
            KeyStore store;
            try {
                store = KeyStore.getInstance(path.substring(0, slash), JCSP.NAME);
            } catch (KeyStoreException e) {
                throw (NoSuchCarrierException) new NoSuchCarrierException("Key carrier " + path.substring(0, slash) + " not found.").initCause(e);
            }
            store.load(null, null);
            if (store.containsAlias(name)) {
                throw new ProviderException("Key container " + name + " already exists.");
            }
            store.setEntry(name, new JCPPrivateKeyEntry(key, null), new JCPProtectionParameter(null));
            return new KeyPair(pair.getPublic(), key);
        } catch (GeneralSecurityException | IOException e) {
            throw new ProviderException("Key pair generation failed.", e);
        }
    }

    private static byte[] usagePeriod() throws IOException {
        Calendar calendar = Calendar.getInstance();
        Date notBefore = calendar.getTime();
        calendar.add(Calendar.MONTH, 15);
        return new DERSequence(new ASN1Encodable[] {
                new DERTaggedObject(false, 0, new DERGeneralizedTime(notBefore)),
                new DERTaggedObject(false, 1, new DERGeneralizedTime(calendar.getTime()))
        }).getEncoded(ASN1Encoding.DER);
    }
}
