/*
 * An IOException carrying a message, thrown by checkResponseCode for 403, 404 and 502 replies.
 */
package ru.alrotia.NGateR2.tls;

import java.io.IOException;

public class ConnectionRejectedException extends IOException {
    public ConnectionRejectedException(String message) {
        super(message);
    }
}
