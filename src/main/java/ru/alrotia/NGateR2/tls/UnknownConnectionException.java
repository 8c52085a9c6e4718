/*
 * IOException subtype that get throws for a response status it has no branch for; it can wrap a
 * cause.
 */
package ru.alrotia.NGateR2.tls;

import java.io.IOException;

public class UnknownConnectionException extends IOException {

    public UnknownConnectionException(String detailMessage) {
        super(detailMessage);
    }

    public UnknownConnectionException(String detailMessage, Exception e) {
        super(detailMessage,e);
    }
}
