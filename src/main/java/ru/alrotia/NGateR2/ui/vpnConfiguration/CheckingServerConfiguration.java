package ru.alrotia.NGateR2.ui.vpnConfiguration;

import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.BothAuthentication;
import ru.alrotia.NGateR2.server.CertAuthentication;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;
import ru.alrotia.NGateR2.server.LoginAuthentication;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.ServerInformation;

public class CheckingServerConfiguration {

    public CheckingServerConfiguration() {
    }

    /**
     * Keeps the saved auth type, with its stored data, only when its type equals the selected tab.
     * Otherwise, or when the info or its type is null, a fresh empty type for the tab is returned.
     */
    public static AuthenticationType defineAuthType(ServerInformation serverInfo, int tabPosition) {
        AuthenticationType authenticationType;
        if (serverInfo != null && serverInfo.getAuthenticationType() != null) {
            AuthenticationType currentType = serverInfo.getAuthenticationType();
            if (currentType.getType() == tabPosition) {
                authenticationType = currentType;
            } else {
                authenticationType = getTypeBasedOnTabPosition(tabPosition);
            }
        } else {
            authenticationType = getTypeBasedOnTabPosition(tabPosition);
        }
        return authenticationType;
    }

    private static AuthenticationType getTypeBasedOnTabPosition(int tabPosition) {
        // Tab 0 is cert and tab 1 is login. Any other value, including 2, gives
        // BothAuthentication.
        switch (tabPosition) {
            case 0:
                return new CertAuthentication();
            case 1:
                return new LoginAuthentication();
            default:
                return new BothAuthentication();
        }
    }

    /**
     * Both store type and alias must be non-empty. The key password is not required.
     */
    public static boolean isCertAuthCompleted(String keyStoreType, String keyAlias) {
        boolean isCompleted = true;
        if((keyStoreType == null || keyStoreType.isEmpty())
                || (keyAlias == null || keyAlias.isEmpty())) {
            isCompleted = false;
        }

        return isCompleted;
    }

    /**
     * This function checks whether client certificate data have been changed since last saving.
     * @param savedInfo Server info saved in DB.
     * @param tabPosition Position of an active tab.
     * @param keyStoreType Cert key store type.
     * @param keyAlias Cert key alias in a store.
     * @param keyPassword Cert key password.
     * @return True if parameters have been changed, false otherwise.
     */
    public static boolean isCertAuthChanged(ServerInformation savedInfo, int tabPosition,
                                            String keyStoreType, String keyAlias, String keyPassword) {
        // savedInfo and its authentication type must be non-null here.
        int currentConfType = savedInfo.getAuthenticationType().getType();
        // Selecting a different type than the saved one always counts as a change.
        if (tabPosition == currentConfType) {
            if (currentConfType == 0
                    || currentConfType == 2) {
                // Types 0 and 2 are cast to CertAuthenticationInformation, so saved objects of
                // those types must implement it.
                CertAuthenticationInformation typeInfo =
                        (CertAuthenticationInformation) savedInfo.getAuthenticationType();
                // A null saved value is skipped, so any new value for that field counts as
                // unchanged. Store type ignores case, while alias is compared exactly.
                if (typeInfo.getKeyStoreType() != null && !typeInfo.getKeyStoreType().equalsIgnoreCase(keyStoreType))
                    return true;
                if (typeInfo.getKeyAlias() != null && !typeInfo.getKeyAlias().equals(keyAlias))
                    return true;
                // Null and non-null passwords differ, and two nulls are equal.
                if (typeInfo.getKeyPassword() != null) {
                    if (keyPassword == null)
                        return true;
                    else
                        return !typeInfo.getKeyPassword().equals(keyPassword);
                } else {
                    return (keyPassword != null);
                }
            }
        } else {
            return true;
        }

        // A matching type without cert data, such as 1, reports no change.
        return false;
    }

    public static boolean isLoginAuthCompleted(String login) {
        return login != null && !login.isEmpty();
    }

    /**
     * This function checks whether credentials data have been changed since last saving.
     * @param savedInfo Server info saved in DB.
     * @param tabPosition Position of an active tab.
     * @param login Login.
     * @param password Password.
     * @return True if parameters have been changed, false otherwise.
     */
    public static boolean isLoginAuthChanged(ServerInformation savedInfo, int tabPosition, String login, String password) {
        // Same rules as isCertAuthChanged, applied to login and password for types 1 and 2. Login
        // is compared exactly, and type 0 reports no change.
        int currentConfType = savedInfo.getAuthenticationType().getType();
        if(tabPosition == currentConfType) {
            if (currentConfType == 1
                    || currentConfType == 2) {
                LoginAuthenticationInformation typeInfo =
                        (LoginAuthenticationInformation) savedInfo.getAuthenticationType();
                if(typeInfo.getLogin() != null && !typeInfo.getLogin().equals(login))
                    return true;
                if(typeInfo.getPassword() != null) {
                    if(password == null)
                        return true;
                    else
                        return !typeInfo.getPassword().equals(password);
                } else {
                    return (password != null);
                }
            }
        } else {
            return true;
        }

        return false;
    }
}
