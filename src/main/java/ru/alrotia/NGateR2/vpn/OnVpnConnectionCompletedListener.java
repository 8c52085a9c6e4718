package ru.alrotia.NGateR2.vpn;

import ru.alrotia.NGateR2.vpn.event.VpnConnectionCompletedEvent;

/**
 * Слушатель события завершения установки vpn-подключения.
 */
@SuppressWarnings("unused")
public interface OnVpnConnectionCompletedListener extends OnVpnListener {
    /**
     * Событие завершения установки vpn-подключения.
     *
     * @param event событие.
     */
    void onCompleted(VpnConnectionCompletedEvent event);
}
