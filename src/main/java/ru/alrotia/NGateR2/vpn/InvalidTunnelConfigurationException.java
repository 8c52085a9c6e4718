package ru.alrotia.NGateR2.vpn;

/**
 * Невалидная конфигурация vpn.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class InvalidTunnelConfigurationException extends Exception {
    /**
     * Конструктор.
     *
     * @param message сообщение исключения.
     */
    public InvalidTunnelConfigurationException(String message) {
        super(message);
    }

    /**
     * Конструктор.
     *
     * @param message сообщение исключения.
     * @param cause   причина исключения.
     */
    public InvalidTunnelConfigurationException(String message, Exception cause) {
        // The cause is kept so that a value rejected by the VPN builder, such as a route or
        // address, stays visible in the stack trace.
        super(message, cause);
    }
}
