/*
 * An IOException wrapping the cause of a failed TLS context build, optionally with a message
 * naming the step.
 */
package ru.alrotia.NGateR2.tls;

import java.io.IOException;

public class SSLContextException extends IOException {
    public SSLContextException(Exception e) {
        super(e);
    }

    public SSLContextException(String message, Exception e) {
        super(message, e);
    }
}
