package ru.alrotia.NGateR2.vpn;

/**
 * Слушатель 'события vpn-подключения'.
 */
public interface OnVpnListener {
}
