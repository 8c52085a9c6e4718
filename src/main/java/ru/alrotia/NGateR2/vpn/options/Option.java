package ru.alrotia.NGateR2.vpn.options;

/**
 * Supported vpn-tunnel options.
 */
public interface Option {

}
