/*
 * Contract for objects that hold a key store type, key alias and key password, with an emptiness
 * check and a way to clear that password. It restates the AuthenticationType methods.
 */
package ru.alrotia.NGateR2.server;

import java.net.URI;

/**
 * Contains methods that must be implemented for CertAuthenticationData class.
 */
public interface CertAuthenticationInformation extends AuthenticationType {
    void setKeyStoreType(String keyStoreType);
    void setKeyAlias(String keyAlias);
    void setKeyPassword(String keyPassword);

    String getKeyStoreType();
    String getKeyAlias();
    String getKeyPassword();

    boolean ifKeyPasswordEmpty();
    void clearKeyPassword();

    void clearPasswordsIfSetByUser(AuthenticationType otherServerInfo);
    RequestData makeSettingsRequest(URI uri, String action);
    void copyTo(AuthenticationType dest);
    int getType();
    int getIconID();
    int getInformationID();
}
