package ru.alrotia.NGateR2.vpn;

/**
 * Параметры активного vpn-подключения.
 */
@SuppressWarnings("unused")
public interface Parameters {
}
