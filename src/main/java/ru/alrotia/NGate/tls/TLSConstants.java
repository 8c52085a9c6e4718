package ru.alrotia.NGate.tls;

/**
 * Marker of the TLS classes of the client; it holds no constant they read.
 */
public interface TLSConstants {
}
