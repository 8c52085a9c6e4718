/*
 * Combines certificate and login authentication by owning one CertAuthentication and one
 * LoginAuthentication. Each key accessor is forwarded to the first, and each login, password and
 * OTP accessor to the second. Settings requests come from the login part alone. Copying and
 * password clearing choose a branch by the destination's interface, and equality and hashing
 * combine both parts. The certificate part's key store type and alias must be set before hashCode
 * or equals, since CertAuthenticationData dereferences them.
 */
package ru.alrotia.NGateR2.server;

import java.net.URI;
import java.util.Arrays;

import ru.alrotia.NGateR2.R;

/**
 * Represents authentication by ecto certificate and login.
 */
public class BothAuthentication implements BothAuthenticationInformation {
    /** The certificate authentication. */
    private final CertAuthenticationInformation certAuth = new CertAuthentication();
    /** The login authentication. */
    private final LoginAuthenticationInformation loginAuth = new LoginAuthentication();

    /** Instantiates a new both authentication. */
    public BothAuthentication() {

    }

    /**
     * Returns the live inner object, not a copy, so changes made through it change this instance;
     * clearPasswordsIfSetByUser uses this to pair parts.
     */
    public CertAuthenticationInformation getCertAuth() {
        return certAuth;
    }

    public LoginAuthenticationInformation getLoginAuth() {
        return loginAuth;
    }

    @Override
    public void setKeyStoreType(String keyStoreType) {
        certAuth.setKeyStoreType(keyStoreType);
    }

    @Override
    public void setKeyAlias(String keyAlias) {
        certAuth.setKeyAlias(keyAlias);
    }

    @Override
    public void setKeyPassword(String keyPassword) {
        certAuth.setKeyPassword(keyPassword);
    }

    @Override
    public String getKeyStoreType() {
        return certAuth.getKeyStoreType();
    }

    @Override
    public String getKeyAlias() {
        return certAuth.getKeyAlias();
    }

    @Override
    public String getKeyPassword() {
        return certAuth.getKeyPassword();
    }

    @Override
    public boolean ifKeyPasswordEmpty() {
        return certAuth.ifKeyPasswordEmpty();
    }

    @Override
    public void clearKeyPassword() {
        certAuth.clearKeyPassword();
    }

    @Override
    public void setLogin(String login) {
        loginAuth.setLogin(login);
    }

    @Override
    public void setPassword(String password) {
        loginAuth.setPassword(password);
    }

    @Override
    public void setOtp(String otp) {
        loginAuth.setOtp(otp);
    }

    @Override
    public void setOtpPin(String pin) {
        loginAuth.setOtpPin(pin);
    }

    @Override
    public String getLogin() {
        return loginAuth.getLogin();
    }

    @Override
    public String getPassword() {
        return loginAuth.getPassword();
    }

    @Override
    public String getOtp() {
        return loginAuth.getOtp();
    }

    @Override
    public String getOtpPin() {
        return loginAuth.getOtpPin();
    }

    @Override
    public boolean ifPasswordEmpty() {
        return loginAuth.ifPasswordEmpty();
    }

    @Override
    public void clearPassword() {
        loginAuth.clearPassword();
    }

    @Override
    public boolean ifOtpEmpty() {
        return loginAuth.ifOtpEmpty();
    }

    @Override
    public void clearOtp() {
        loginAuth.clearOtp();
    }

    @Override
    public boolean ifOtpPinEmpty() {
        return loginAuth.ifOtpPinEmpty();
    }

    @Override
    public void clearOtpPin() {
        loginAuth.clearOtpPin();
    }

    /**
     * The certificate part is not consulted; the request is whatever LoginAuthentication builds
     * for this uri and action.
     */
    @Override
    public RequestData makeSettingsRequest(URI uri, String action) {
        return loginAuth.makeSettingsRequest(uri, action);
    }

    @Override
    public void copyTo(AuthenticationType dest) {
        // The both-type check comes first because a BothAuthenticationInformation also passes the
        // Cert and Login checks; reordering would copy only half the fields into another both-type
        // destination. Other destination types are left unchanged.
        if (dest instanceof BothAuthenticationInformation) {
            BothAuthenticationInformation both = (BothAuthenticationInformation) dest;
            both.setLogin(getLogin());
            both.setPassword(getPassword());
            both.setOtp(getOtp());
            both.setOtpPin(getOtpPin());
            both.setKeyStoreType(getKeyStoreType());
            both.setKeyAlias(getKeyAlias());
            both.setKeyPassword(getKeyPassword());
        }
        else if (dest instanceof CertAuthenticationInformation) {
            CertAuthenticationInformation cert = (CertAuthenticationInformation) dest;
            cert.setKeyStoreType(getKeyStoreType());
            cert.setKeyAlias(getKeyAlias());
            cert.setKeyPassword(getKeyPassword());
        }
        else if (dest instanceof LoginAuthenticationInformation) {
            LoginAuthenticationInformation login = (LoginAuthenticationInformation) dest;
            login.setLogin(getLogin());
            login.setPassword(getPassword());
            login.setOtp(getOtp());
            login.setOtpPin(getOtpPin());
        }
    }

    @Override
    public void clearPasswordsIfSetByUser(AuthenticationType dest) {
        // Only a both-type counterpart triggers clearing; against a plain certificate or login
        // object nothing is cleared. Each inner part is compared with the matching part of dest.
        // For example, a differing key password clears only certAuth's key password, while the
        // login side follows LoginAuthentication's own rule.
        if (dest instanceof BothAuthenticationInformation) {
            AuthenticationType loginAuthInformation = loginAuth;
            loginAuthInformation.clearPasswordsIfSetByUser(((BothAuthenticationInformation) dest).getLoginAuth());

            AuthenticationType certAuthInformation = certAuth;
            certAuthInformation.clearPasswordsIfSetByUser(((BothAuthenticationInformation) dest).getCertAuth());
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines the two part hashes in a fixed order. CertAuthenticationData hashing throws
        // NullPointerException when the key store type or alias is null.
        return Arrays.hashCode(new int[] {
                certAuth.hashCode(),
                loginAuth.hashCode()
        });
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only another BothAuthentication can be equal here, even though
        // CertAuthenticationData.equals accepts a BothAuthentication as a match for a
        // certificate-only object.
        if (!(obj instanceof BothAuthentication)) {
            return false;
        }
        BothAuthentication other = (BothAuthentication) obj;
        // These comparisons are delegated: key fields compare case-sensitively, and the login part
        // uses LoginAuthentication.equals.
        if (!certAuth.equals(other.certAuth)) {
            return false;
        }
        if (!loginAuth.equals(other.loginAuth)){
            return false;
        }
        return true;
    }

    @Override
    public int getType() {
        // AUTHENTICATION_BOTH is 2, after CERT 0 and LOGIN 1.
        return AUTHENTICATION_BOTH;
    }

    @Override
    public int getIconID() {
        return R.drawable.ic_layers;
    }

    @Override
    public int getInformationID() {
        return R.string.ConnectionLabelByBoth;
    }
}
