/*
 * Checked IOException subtype that carries only a detail message.
 */
package ru.alrotia.NGateR2.tls;

import java.io.IOException;

public class UnauthorizedException extends IOException {

    public UnauthorizedException(String detailMessage) {
        super(detailMessage);
    }
}
