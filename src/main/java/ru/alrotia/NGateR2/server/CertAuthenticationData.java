package ru.alrotia.NGateR2.server;

import java.net.URI;
import java.util.Arrays;

/**
 * Represents data for certificate authentication.
 */
public abstract class CertAuthenticationData implements CertAuthenticationInformation {
    /** The key store type. */
    protected String keyStoreType;

    /** The key alias. */
    protected String keyAlias;

    /** The key password. */
    protected String keyPassword;

    /**
     * Instantiates a new cert authentication data.
     */
    public CertAuthenticationData() {

    }

    /**@see CertAuthenticationInformation#setKeyStoreType(java.lang.String)*/
    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    /**@see CertAuthenticationInformation#setKeyAlias(java.lang.String)*/
    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    /**@see CertAuthenticationInformation#setKeyPassword(java.lang.String)*/
    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    /**@see CertAuthenticationInformation#getKeyStoreType()*/
    public String getKeyStoreType() {
        return keyStoreType;
    }

    /**@see CertAuthenticationInformation#getKeyAlias()*/
    public String getKeyAlias() {
        return keyAlias;
    }

    /**@see CertAuthenticationInformation#getKeyPassword()*/
    public String getKeyPassword() {
        return keyPassword;
    }

    /**@see java.lang.Object#hashCode()*/
    @Override
    public int hashCode(){
        // The key store type and alias must be non-null, otherwise hashing throws NullPointerException.
        return Arrays.hashCode(new int[] {
                keyStoreType.hashCode(),
                keyAlias.hashCode(),
                keyPassword == null ? 0 : keyPassword.hashCode()
        });
    }

    /**@see java.lang.Object#equals(java.lang.Object)*/
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any CertAuthenticationInformation can be equal, a BothAuthentication included. Only the
        // three key fields are compared, case-sensitively, and this object's key store type and
        // alias must be non-null.
        if (!(obj instanceof CertAuthenticationInformation)) {
            return false;
        }
        CertAuthenticationInformation other = (CertAuthenticationInformation) obj;
        if (!keyStoreType.equals(other.getKeyStoreType())){
            return false;
        }
        if (!keyAlias.equals(other.getKeyAlias())) {
            return false;
        }
        if (keyPassword == null ? other.getKeyPassword() != null : !keyPassword.equals(other.getKeyPassword())) {
            return false;
        }
        return true;
    }

    /**@see CertAuthenticationInformation#ifKeyPasswordEmpty()*/
    public boolean ifKeyPasswordEmpty(){
        // Null and empty are treated the same.
        return this.keyPassword == null || this.keyPassword.isEmpty();
    }

    /**@see CertAuthenticationInformation#clearKeyPassword()*/
    public void clearKeyPassword(){
        // Sets the password to null rather than empty, so getKeyPassword() returns null
        // afterwards.
        keyPassword = null;
    }

    public abstract void clearPasswordsIfSetByUser(AuthenticationType otherServerInfo);

    public abstract RequestData makeSettingsRequest(URI uri, String action);

    public abstract void copyTo(AuthenticationType dest);

    /**
     * Subclasses report AUTHENTICATION_CERT unless they override this.
     */
    public int getType() {
        return AUTHENTICATION_CERT;
    }

    public abstract int getIconID();
    public abstract int getInformationID();
}
