// Stand-in for the crypto provider SDK's key factory (JCA KeyFactory of provider "JCSP" for the GOST key names):
// gives a container key's own spec (PrivateKeyInterface), exports an exportable key's EC key specs and refuses to
// export a non-exportable one. Keys from specs are plain EC keys.
package ru.CryptoPro.JCSP.Key;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

public class GostKeyFactory extends KeyFactorySpi {

    @Override
    protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
        if (!(key instanceof ContainerPrivateKey)) {
            throw new InvalidKeySpecException("Not a key of provider JCSP.");
        }
        ContainerPrivateKey containerKey = (ContainerPrivateKey) key;
        if (keySpec.isInstance(containerKey)) {
            return keySpec.cast(containerKey);
        }
        if (!containerKey.isExportable()) {
            throw new InvalidKeySpecException("The key is not exportable.");
        }
        if (containerKey.getKey() == null) {
            throw new InvalidKeySpecException("The key container password is needed.");
        }
        return ec().getKeySpec(containerKey.getKey(), keySpec);
    }

    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        return ec().generatePublic(keySpec);
    }

    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        return ec().generatePrivate(keySpec);
    }

    @Override
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (key instanceof ContainerPrivateKey) {
            return key;
        }
        throw new InvalidKeyException("Not a key of provider JCSP.");
    }

    private static KeyFactory ec() throws InvalidKeySpecException {
        try {
            return KeyFactory.getInstance("EC");
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidKeySpecException(e);
        }
    }
}
