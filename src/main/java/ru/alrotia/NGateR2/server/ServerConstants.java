/*
 * Shared constants: the database file name, the https and http scheme names with their "://"
 * prefixes, and the paths used by Server for the settings, OTP, disconnect and reconnect requests.
 */
package ru.alrotia.NGateR2.server;

public interface ServerConstants
{
    public final static String NGATE_DATABASE = "NGate.db";

    /**
     * Only this scheme is accepted by checkServerAddress and prefixed by getServerUri.
     */
    public final static String PROTOCOL = "https";
    public final static String PROTOCOL_PREFIX = PROTOCOL + "://";

    public final static String HTTP_PROTOCOL = "http";
    public final static String HTTP_PROTOCOL_PREFIX = HTTP_PROTOCOL + "://";

    public final static String NGATE_AUTH_URL = "/ng_login_and_cln_tunnels";
    public final static String NGATE_OTP_URL = "/ng_extra_auth_and_cln_tunnels";

    public final static String NGATE_DISCONNECT_URL = "/ng_tunnel_logout";
    public final static String NGATE_RECONNECT_URL = "/ng_refresh_tunnel_session";
}
