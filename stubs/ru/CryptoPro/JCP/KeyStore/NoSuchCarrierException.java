// Stand-in for the crypto provider SDK's "key carrier not found" error.
package ru.CryptoPro.JCP.KeyStore;

import java.security.KeyStoreException;

public class NoSuchCarrierException extends KeyStoreException {

    public NoSuchCarrierException(String message) {
        super(message);
    }
}
