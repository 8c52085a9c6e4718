// Stand-in for the crypto provider SDK's "wrong key container password" error.
package ru.CryptoPro.JCP.KeyStore;

import java.security.KeyStoreException;

public class InvalidPasswordException extends KeyStoreException {

    public InvalidPasswordException(String message) {
        super(message);
    }
}
