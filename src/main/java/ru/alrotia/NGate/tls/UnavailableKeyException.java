package ru.alrotia.NGate.tls;

/**
 * The key container or its key cannot be used for TLS (no such container, no certificate, or a locked key).
 */
public class UnavailableKeyException extends Exception {

    public UnavailableKeyException(String message) {
        super(message);
    }
}
