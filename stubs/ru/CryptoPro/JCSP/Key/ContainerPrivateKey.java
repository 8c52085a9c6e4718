// Stand-in for the crypto provider SDK's private key of a key container. It carries a GOST algorithm name (what
// callers see) over a real EC key (what the work is done with; JSSE and the JDK's ECDSA use getKey()). A
// non-exportable key gives no encoding; a key read without its container password has no key (getKey() is null) but
// still tells its properties. It is its own key spec (KeyFactory.getKeySpec(key, PrivateKeyInterface.class)).
package ru.CryptoPro.JCSP.Key;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECKey;
import java.util.Collections;
import java.util.Map;

import ru.CryptoPro.JCP.ASN.PKIX1Explicit88.Extension;

public class ContainerPrivateKey implements PrivateKey, JCSPPrivateKeyInterface {
    private final String algorithm;
    private final int keySpec;
    private final boolean exportable;
    private final Map<String, byte[]> extensions;
    private final transient PrivateKey key;
    private final transient PublicKey publicKey;
    private final String container;

    /**
     * @param keySpec    1 exchange key, 2 signature key
     * @param extensions key extensions, dotted id to DER value
     * @param key        the EC key, null when the container was opened without its password
     * @param container  the container the key was read from, or null
     */
    public ContainerPrivateKey(String algorithm, int keySpec, boolean exportable, Map<String, byte[]> extensions,
                               PrivateKey key, PublicKey publicKey, String container) {
        this.algorithm = algorithm;
        this.keySpec = keySpec;
        this.exportable = exportable;
        this.extensions = extensions;
        this.key = key;
        this.publicKey = publicKey;
        this.container = container;
    }

    /**
     * A key from elsewhere (e.g. a PKCS#12 file) as an exportable exchange key, named by its size.
     */
    public static ContainerPrivateKey of(PrivateKey key, PublicKey publicKey) {
        String algorithm = !(key instanceof ECKey) ? key.getAlgorithm()
                : ((ECKey) key).getParams().getCurve().getField().getFieldSize() > 256 ? "GOST3410DH_2012_512" : "GOST3410DH_2012_256";
        return new ContainerPrivateKey(algorithm, 1, true, Collections.emptyMap(), key, publicKey, null);
    }

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public String getFormat() {
        return exportable && key != null ? key.getFormat() : null;
    }

    @Override
    public byte[] getEncoded() {
        return exportable && key != null ? key.getEncoded() : null;
    }

    @Override
    public boolean isExportable() {
        return exportable;
    }

    @Override
    public Extension getExtension(Asn1ObjectIdentifier oid) {
        byte[] value = extensions.get(oid.toString());
        return value == null ? null : new Extension(oid, new Asn1OctetString(value));
    }

    public int getKeySpec() {
        return keySpec;
    }

    public Map<String, byte[]> getExtensions() {
        return extensions;
    }

    public PrivateKey getKey() {
        return key;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public String getContainer() {
        return container;
    }
}
