/*
 * Describes one request for the VPN configuration screen: a ConfigurationEvent kind plus payloads
 * that depend on which constructor built it. There are four constructors. Only the key store one
 * chains to this(event); the two alias constructors set event themselves. The alias, int authType
 * and restrictions constructor fills a different field set than the alias and AuthenticationType
 * constructor, so a reader must know which one was used. Fields that no constructor sets stay at
 * null, 0 or false.
 */
package ru.alrotia.NGateR2.data.state.vpnConfiguration;

import ru.alrotia.NGateR2.domain.state.UiEvent;
import ru.alrotia.NGateR2.server.AuthenticationType;

public class VpnConfigurationEvent implements UiEvent {
    public enum ConfigurationEvent {
        LOAD_SERVER_FROM_DB,
        SAVE_SERVER_CONFIGURATION,
        CLEAR_SUBJECT,
        DESTROY_VIEW,
    }

    private final ConfigurationEvent event;
    private String serverAlias;
    /**
     * Set only by the four-argument constructor; otherwise 0.
     */
    private int authType;
    private String keyStoreType;
    /**
     * Set only by the four-argument constructor; otherwise false.
     */
    private boolean isRestrictions;
    /**
     * Set only by the three-argument AuthenticationType constructor; otherwise null.
     */
    private AuthenticationType authenticationType;

    public VpnConfigurationEvent(ConfigurationEvent event, String serverAlias, int authType, boolean isRestrictions) {
        this.event = event;
        this.serverAlias = serverAlias;
        this.authType = authType;
        this.isRestrictions = isRestrictions;
    }

    /**
     * Leaves authType at 0 and isRestrictions at false, so readers of those getters see defaults,
     * not values from authenticationType.
     */
    public VpnConfigurationEvent(ConfigurationEvent event, String serverAlias, AuthenticationType authenticationType) {
        this.event = event;
        this.serverAlias = serverAlias;
        this.authenticationType = authenticationType;
    }

    /**
     * Sets only event and keyStoreType; serverAlias stays null.
     */
    public VpnConfigurationEvent(ConfigurationEvent event, String keyStoreType) {
        this(event);
        this.keyStoreType = keyStoreType;
    }

    public VpnConfigurationEvent(ConfigurationEvent event) {
        this.event = event;
    }

    public ConfigurationEvent getEvent() {
        return event;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public int getAuthType() {
        return authType;
    }

    public boolean isRestrictions() {
        return isRestrictions;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }
}
