/*
 * Holds one stored server record as plain mutable fields: alias, address, authentication type,
 * login and password, key store type, key alias and key password, plus two boolean flags. Each
 * field is read and written only through its own getter and setter pair, and no setter checks or
 * changes what it is given. A new instance starts with id 0, authType 1, both flags false and
 * every String null until it is set.
 */
package ru.alrotia.NGateR2.data.source.local.db.entity;

public class ServerEntity {
    /**
     * Stays 0 until setId is called, so an unsaved record cannot be told apart from one whose
     * stored id is 0.
     */
    private long id;
    private String serverAlias;
    private String serverAddress;
    /**
     * Defaults to 1, so a record that never calls setAuthType reports 1 rather than 0.
     */
    private int authType = 1;
    private String login;
    /**
     * Kept as the given String; getPassword returns that same reference.
     */
    private String password;
    private String keyStoreType;
    private String keyAlias;
    private String keyPassword;
    /**
     * The getter shares this field's name, isRestrictions(), while the setter drops the prefix and
     * is setRestrictions(boolean).
     */
    private boolean isRestrictions = false;
    /**
     * Only this object stores the flag; nothing here makes sure that only one record has it set.
     */
    private boolean activeServer = false;

    public long getId() {
        return id;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getAuthType() {
        return authType;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getKeyPassword() {
        return keyPassword;
    }

    public boolean isRestrictions() {
        return isRestrictions;
    }

    public boolean isActiveServer() {
        return activeServer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setServerAlias(String serverAlias) {
        this.serverAlias = serverAlias;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    /**
     * Writes the isRestrictions field; there is no separate restrictions field.
     */
    public void setRestrictions(boolean restrictions) {
        isRestrictions = restrictions;
    }

    public void setActiveServer(boolean activeServer) {
        this.activeServer = activeServer;
    }
}
