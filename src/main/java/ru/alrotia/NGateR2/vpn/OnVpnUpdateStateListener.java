package ru.alrotia.NGateR2.vpn;

import ru.alrotia.NGateR2.vpn.event.VpnUpdateStateEvent;

/**
 * Слушатель событий обновления статистики vpn-коннекта.
 */
public interface OnVpnUpdateStateListener extends OnVpnListener {
    /**
     * Событие обновления статистики.
     *
     * @param event событие.
     */
    void onUpdateState(VpnUpdateStateEvent event);
}
