package ru.alrotia.NGateR2.server;

/**
 * Contains methods that must be implemented for BothAuthentication class.
 */
public interface BothAuthenticationInformation extends CertAuthenticationInformation, LoginAuthenticationInformation {
    /**
     * Per-part access, for logic that must handle each part separately.
     */
    CertAuthenticationInformation getCertAuth();
    LoginAuthenticationInformation getLoginAuth();
}
