package ru.alrotia.NGate.tools;

import java.security.KeyStore;

import ru.CryptoPro.JCP.KeyStore.InvalidPasswordException;
import ru.CryptoPro.JCP.params.JCPProtectionParameter;
import ru.alrotia.NGate.tools.log.Logger;

/**
 * Checks a key container of the "JCSP" provider before it is used for certificate authentication.
 */
public final class ProviderInit {

    /**
     * The container is there and, as far as the level asks, usable.
     */
    public static final int CONTAINER_AVAILABLE = 1280;
    /**
     * No private key under the alias.
     */
    public static final int KEY_NOT_FOUND = 1008;
    /**
     * The store type is unknown or its carrier is absent.
     */
    public static final int CARRIER_NOT_FOUND = 1009;
    /**
     * The container holds no certificate.
     */
    private static final int CERTIFICATE_NOT_FOUND = 1010;
    /**
     * The password does not open the private key.
     */
    private static final int WRONG_PASSWORD = 1011;
    /**
     * The container could not be read.
     */
    private static final int CHECK_FAILED = 1012;

    /**
     * Each level checks what the one before it checks, and more: the container exists; it holds a
     * certificate; its private key opens with the password.
     */
    public enum CheckLevel {
        clKeyContainerAvailability, clDefault, clFull
    }

    private ProviderInit() {
    }

    /**
     * @param password the container password for clFull (null for a container without one); the
     *                 other levels do not use it
     * @return CONTAINER_AVAILABLE or one of the failure codes above
     */
    public static int check(String storeType, String alias, String password, CheckLevel level) {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(storeType, "JCSP");
            keyStore.load(null, null);
        } catch (Exception e) {
            Logger.e("[check] :: key store " + storeType + " is not available.", e);
            return CARRIER_NOT_FOUND;
        }

        try {
            if (!keyStore.isKeyEntry(alias)) {
                return KEY_NOT_FOUND;
            }
            if (level == CheckLevel.clKeyContainerAvailability) {
                return CONTAINER_AVAILABLE;
            }
            if (keyStore.getCertificate(alias) == null) {
                return CERTIFICATE_NOT_FOUND;
            }
            if (level == CheckLevel.clFull) {
                keyStore.getEntry(alias, new JCPProtectionParameter(password == null ? null : password.toCharArray()));
            }
            return CONTAINER_AVAILABLE;
        } catch (InvalidPasswordException e) {
            Logger.e("[check] :: wrong password of key container " + alias + ".", e);
            return WRONG_PASSWORD;
        } catch (Exception e) {
            Logger.e("[check] :: key container " + alias + " cannot be read.", e);
            return CHECK_FAILED;
        }
    }
}
