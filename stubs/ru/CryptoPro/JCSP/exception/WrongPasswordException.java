// Stand-in for the crypto provider SDK's "wrong password" error (e.g. of a PFX file).
package ru.CryptoPro.JCSP.exception;

public class WrongPasswordException extends Exception {

    public WrongPasswordException(String message) {
        super(message);
    }
}
