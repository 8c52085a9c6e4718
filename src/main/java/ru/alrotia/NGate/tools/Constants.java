package ru.alrotia.NGate.tools;

/**
 * VPN statuses as the service sends and saves them, and the rules built on them. The service, the
 * UI and the widgets compare statuses through these rules only.
 */
public interface Constants {

    /**
     * First part of the User-Agent header; UserAgentInitializer appends the app information.
     */
    String USER_AGENT = "Mozilla/5.0";

    int VPN_STARTING = 0;
    int VPN_STARTED = 1;
    int VPN_STOPPED = 2;
    int VPN_ERROR = 4;
    /**
     * Status before the service has reported anything.
     */
    int VPN_UNDEFINED = 5;
    int VPN_STOPPING = 6;

    /**
     * Sender of the statuses that the connection thread reports.
     */
    int SENDER_CONNECTION = 81;

    /**
     * Only the connection states are kept as the current state. Other messages, such as the server
     * certificate (119, 120) or the traffic answer (121), are not.
     */
    static boolean isAllowedToSave(int status) {
        return status == VPN_STARTING || status == VPN_STARTED || status == VPN_STOPPED
                || status == VPN_ERROR || status == VPN_UNDEFINED || status == VPN_STOPPING;
    }

    /**
     * A session is starting, up, or retrying after an error.
     */
    static boolean isWorking(int status) {
        return status == VPN_STARTING || status == VPN_STARTED || status == VPN_ERROR;
    }

    /**
     * A new connection may start only when no session exists and none is stopping.
     */
    static boolean isAllowedToStart(int status) {
        return status == VPN_STOPPED || status == VPN_UNDEFINED;
    }

    static boolean isAllowedToStop(int status) {
        return isWorking(status);
    }

    /**
     * Nothing is left to stop: the session is stopping or stopped. Before the first status a
     * connection thread may already be starting, so a stop is still allowed then.
     */
    static boolean isStopping(int status) {
        return status == VPN_STOPPING || status == VPN_STOPPED;
    }

    /**
     * The server cannot be changed while a session is starting, up, retrying or stopping.
     */
    static boolean isDeniedToChange(int status) {
        return !isAllowedToStart(status);
    }

    /**
     * After a reboot the saved VPN is restarted only when its last status came from the connection
     * thread while the session was working, that is, the device went down without the user
     * stopping the VPN.
     */
    static boolean isAllowedToStartSavedVpnOnBoot(int status, int sender) {
        return sender == SENDER_CONNECTION && isWorking(status);
    }
}
