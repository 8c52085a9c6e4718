package ru.alrotia.NGateR2.vpn;

import ru.alrotia.NGateR2.vpn.event.VpnConnectionCompletedEvent;
import ru.alrotia.NGateR2.vpn.event.VpnCookieAcceptEvent;
import ru.alrotia.NGateR2.vpn.event.VpnEstablishEvent;
import ru.alrotia.NGateR2.vpn.event.VpnInitEvent;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;
import ru.alrotia.NGateR2.vpn.event.VpnSettingsLoadEvent;
import ru.alrotia.NGateR2.vpn.event.VpnStopEvent;
import ru.alrotia.NGateR2.vpn.event.VpnUpdateStateEvent;

/**
 * Слушатель событий vpn-подключения.
 */
@SuppressWarnings("unused")
public interface OnVpnConnectionListener extends OnVpnConnectionCompletedListener, OnVpnUpdateStateListener {
    /**
     * Событие завершения установки vpn-подключения.
     *
     * @param event событие.
     */
    @Override
    void onCompleted(VpnConnectionCompletedEvent event);

    /**
     * Событие начала выполнения <tt>VPN</tt> подключения.
     *
     * @param event событие.
     */
    void onInit(VpnInitEvent event);

    /**
     * Событие окончания подключения.
     *
     * @param event событие.
     */
    void onStop(VpnStopEvent event);

    /**
     * Событие загрузки настроек сервера.
     *
     * @param event событие.
     */
    void onSettingsLoad(VpnSettingsLoadEvent event);

    /**
     * Событие получения <tt>cookie</tt>.
     *
     * @param event событие.
     */
    void onCookieAccept(final VpnCookieAcceptEvent event);

    /**
     * Событие прерывания vpn-подключения.
     */
    void onStopping();

    /**
     * Событие ошибки в ходе установки vpn-подключения.
     *
     * @param event событие.
     */
    void onError(VpnReasonEvent event);

    /**
     * Событие установки туннеля.
     *
     * @param event событие.
     */
    void onEstablish(final VpnEstablishEvent event);

    /**
     * Событие обновления статистики.
     *
     * @param event событие.
     */
    @Override
    void onUpdateState(VpnUpdateStateEvent event);
}
