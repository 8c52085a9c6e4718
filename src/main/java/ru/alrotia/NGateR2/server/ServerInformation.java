/*
 * Describes one VPN server entry and what can be done with it: its id, address, alias, active
 * flag, timeout mode and authentication type, with the address also offered as a URI and a URL. It
 * also builds the RequestData for the settings, disconnect, reconnect and OTP exchanges; the last
 * three take the session cookie. Instances are Serializable and can be copied.
 */
package ru.alrotia.NGateR2.server;

import java.io.Serializable;
import java.net.URI;
import java.net.URL;

import ru.alrotia.NGate.tools.Constants;

public interface ServerInformation  extends Constants, ServerConstants, Serializable {
    ServerInformation copy();

    void setServerId(long serverId);

    void setServerAddress(String serverAddress);

    void setActiveServer(boolean activeServer);

    void setAdvancedTimeout(boolean advancedTimeout);

    void setServerAlias(String serverAlias);

    void setAceServerAlias(String aceServerAlias);

    void setAuthenticationType(AuthenticationType authenticationType);

    void skipAuthenticationType(int type);

    void cacheAuthenticationType();

    void cacheAuthenticationTypeAs(int type);

    void setServerInfoFromRestrictions(boolean serverInfoFromRestrictions);

    void clearPasswordsIfSetByUser();

    long getServerId();

    String getServerAddress();

    boolean isActiveServer();

    boolean useAdvancedTimeout();

    AuthenticationType getAuthenticationType();

    String getServerAlias();

    boolean checkServerInfoFromRestrictions();

    URI getServerUri();

    URL getServerUrl();

    RequestData makeSettingsRequest();

    RequestData makeDisconnectRequest(String cookie);

    RequestData makeReconnectRequest(String cookie);

    RequestData makeOTPRequest(String cookie, String otp);

    /**
     * Redeclaring equals here does not force implementers to override it, since the method
     * inherited from Object already satisfies the declaration.
     */
    @Override
    boolean equals(Object obj);
}
