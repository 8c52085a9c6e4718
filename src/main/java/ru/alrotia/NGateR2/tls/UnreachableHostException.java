/*
 * IOException subtype carrying a message and, optionally, a causing exception that becomes its
 * cause.
 */
package ru.alrotia.NGateR2.tls;

import java.io.IOException;

public class UnreachableHostException extends IOException {
    public UnreachableHostException(String detailMessage) {
        super(detailMessage);
    }

    public UnreachableHostException(String detailMessage, Exception e) {
        super(detailMessage,e);
    }
}
