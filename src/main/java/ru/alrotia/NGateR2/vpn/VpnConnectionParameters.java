package ru.alrotia.NGateR2.vpn;

import ru.alrotia.NGateR2.vpn.settings.VpnSettings;
import ru.alrotia.NGateR2.wss.WebSocketClientStrategy;

/**
 * Параметры vpn-подключения.
 */
@SuppressWarnings({"WeakerAccess"})
public class VpnConnectionParameters implements Parameters {
    /**
     * Стратегия установки web-socket-соединения.
     */
    private final WebSocketClientStrategy webSocketClientStrategy;

    /**
     * Настройки vpn-соединения.
     */
    private final VpnSettings vpnSettings;

    /**
     * Конструктор.
     *
     * @param webSocketClientStrategy стратегия подключения к серверу.
     */
    public VpnConnectionParameters(WebSocketClientStrategy webSocketClientStrategy) {
        // With this constructor the settings stay null, so callers of getVpnSettings must handle
        // null.
        this(webSocketClientStrategy, null);
    }

    /**
     * Конструктор.
     *
     * @param webSocketClientStrategy стратегия подключения к серверу.
     * @param vpnSettings             настройки <tt>vpn</tt>.
     */
    public VpnConnectionParameters(WebSocketClientStrategy webSocketClientStrategy, VpnSettings vpnSettings) {
        this.webSocketClientStrategy = webSocketClientStrategy;
        this.vpnSettings = vpnSettings;
    }

    /**
     * Получить стратегию подключения к серверу.
     *
     * @return стратегия подключения к серверу.
     */
    public WebSocketClientStrategy getWebSocketClientStrategy() {
        return webSocketClientStrategy;
    }

    /**
     * Получить настройки vpn.
     *
     * @return настройки vpn.
     */
    public VpnSettings getVpnSettings() {
        return vpnSettings;
    }

    /**
     * Получить <tt>cookie</tt>.
     *
     * @return <tt>cookie</tt>.
     */
    public String getCookie() {
        // Delegates on each call instead of keeping its own copy. If the strategy was passed as
        // null, this throws NullPointerException.
        return webSocketClientStrategy.getCookie();
    }
}
