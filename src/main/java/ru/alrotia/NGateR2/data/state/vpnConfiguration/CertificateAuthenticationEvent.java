/*
 * Describes one request for the certificate authentication screen: a ConfigurationEvent kind plus
 * optional key store type, key alias or saved server. Every constructor ends at the one-argument
 * constructor, which is the only one that sets the final event field, and each layer then adds one
 * payload. Payloads that no constructor sets stay null. For example, (kind, "type", "alias") runs
 * through the two-argument and one-argument constructors, so keyStoreType and keyAlias are set and
 * savedServer stays null.
 */
package ru.alrotia.NGateR2.data.state.vpnConfiguration;

import ru.alrotia.NGateR2.domain.state.UiEvent;
import ru.alrotia.NGateR2.server.ServerInformation;

public class CertificateAuthenticationEvent implements UiEvent {
    public enum ConfigurationEvent {
        SET_SAVED_SERVER,
        LOAD_KEY_CONTAINERS,
        CLEAR_SUBJECT,
        DESTROY_VIEW,
    }

    private final ConfigurationEvent event;
    /**
     * Set only by the two- and three-argument String constructors; otherwise null.
     */
    private String keyStoreType;
    private String keyAlias;
    /**
     * Set only by the ServerInformation constructor; otherwise null.
     */
    private ServerInformation savedServer;

    /**
     * Calls this(event) first, because Java allows a chained constructor call only as the first
     * statement.
     */
    public CertificateAuthenticationEvent(ConfigurationEvent event, ServerInformation savedServer) {
        this(event);
        this.savedServer = savedServer;
    }

    public CertificateAuthenticationEvent(ConfigurationEvent event, String keyStoreType, String keyAlias) {
        this(event, keyStoreType);
        this.keyAlias = keyAlias;
    }

    public CertificateAuthenticationEvent(ConfigurationEvent event, String keyStoreType) {
        this(event);
        this.keyStoreType = keyStoreType;
    }

    public CertificateAuthenticationEvent(ConfigurationEvent event) {
        this.event = event;
    }

    public ConfigurationEvent getEvent() {
        return event;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public ServerInformation getSavedServer() {
        return savedServer;
    }
}
