package ru.alrotia.NGateR2.server;

import java.net.URI;

import ru.alrotia.NGate.tools.Constants;

/**
 * Contains methods that must be implemented for all authentication type classes.
 */
public interface AuthenticationType extends Constants {
    /** These provide information about the actual type of authentication. */
    int AUTHENTICATION_CERT = 0;
    /**
     * The values are 0, 1 and 2, each derived from the one before. Reordering shifts every later
     * value that getType() returns.
     */
    int AUTHENTICATION_LOGIN = AUTHENTICATION_CERT + 1;
    int AUTHENTICATION_BOTH = AUTHENTICATION_LOGIN + 1;

    RequestData makeSettingsRequest(URI uri, String action);
    void copyTo(AuthenticationType target);
    void clearPasswordsIfSetByUser(AuthenticationType otherServer);
    int getType();
    int getIconID();
    int getInformationID();
}
