/*
 * Converts stored server rows to in-app server objects and back, so the database layer and the
 * rest of the app can use their own types. toServerInformation builds a Server and picks an
 * authentication object from the stored type code: certificate fields, login fields, or both sets
 * together for any other code. toServerEntity reads the type code from the attached authentication
 * object, casts that object to the matching information interface and copies only the fields for
 * that type. A server id above -1 is copied into the entity; otherwise the entity is forced
 * active. Both methods return null for null input.
 */
package ru.alrotia.NGateR2.data.source.local.db.converter;

import ru.alrotia.NGateR2.data.source.local.db.entity.ServerEntity;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.BothAuthentication;
import ru.alrotia.NGateR2.server.BothAuthenticationInformation;
import ru.alrotia.NGateR2.server.CertAuthentication;
import ru.alrotia.NGateR2.server.CertAuthenticationData;
import ru.alrotia.NGateR2.server.CertAuthenticationInformation;
import ru.alrotia.NGateR2.server.LoginAuthentication;
import ru.alrotia.NGateR2.server.LoginAuthenticationData;
import ru.alrotia.NGateR2.server.LoginAuthenticationInformation;
import ru.alrotia.NGateR2.server.Server;
import ru.alrotia.NGateR2.server.ServerInformation;

/**
 * Класс преобразования сущностей для БД в сущностия приложения и обратно
 */
public class ServerConverter {

    /**
     * Метод преобразования сущности сервера из БД в сущность приложения
     * @param entity сущность типа ServerEntity
     * @return сущность ServerInformation
     */
    public static ServerInformation toServerInformation(ServerEntity entity) {
        if (entity == null) {
            return null;
        }

        ServerInformation serverInformation = new Server();

        serverInformation.setServerId(entity.getId());
        serverInformation.setServerAlias(entity.getServerAlias());
        serverInformation.setServerAddress(entity.getServerAddress());
        // Advanced timeout is set to true for every server read from storage; no entity field is
        // read for it.
        serverInformation.setAdvancedTimeout(true);

        // Only the certificate and login codes are matched explicitly, so any other stored value
        // falls to the combined case.
        int authType = entity.getAuthType();
        switch (authType) {
            // Only the three key store fields are read here; login and password on the row are
            // left out of the result.
            case AuthenticationType.AUTHENTICATION_CERT: {
                String keyStoreType = entity.getKeyStoreType();
                String keyAlias = entity.getKeyAlias();
                String keyPassword = entity.getKeyPassword();

                CertAuthenticationData certAuthenticationData = new CertAuthentication();
                certAuthenticationData.setKeyStoreType(keyStoreType);
                certAuthenticationData.setKeyAlias(keyAlias);
                certAuthenticationData.setKeyPassword(keyPassword);

                serverInformation.setAuthenticationType(certAuthenticationData);
                break;
            }
            // Only login and password are read here; key store fields on the row are left out of
            // the result.
            case AuthenticationType.AUTHENTICATION_LOGIN: {
                String login = entity.getLogin();
                String password = entity.getPassword();

                LoginAuthenticationData loginAuthenticationData = new LoginAuthentication();
                loginAuthenticationData.setLogin(login);
                loginAuthenticationData.setPassword(password);

                serverInformation.setAuthenticationType(loginAuthenticationData);
                break;
            }
            // The combined case copies all five credential fields into one BothAuthentication
            // object.
            default: {
                String keyStoreType = entity.getKeyStoreType();
                String keyAlias = entity.getKeyAlias();
                String keyPassword = entity.getKeyPassword();
                String login = entity.getLogin();
                String password = entity.getPassword();

                BothAuthentication bothAuthentication = new BothAuthentication();
                bothAuthentication.setKeyStoreType(keyStoreType);
                bothAuthentication.setKeyAlias(keyAlias);
                bothAuthentication.setKeyPassword(keyPassword);
                bothAuthentication.setLogin(login);
                bothAuthentication.setPassword(password);

                serverInformation.setAuthenticationType(bothAuthentication);
                break;
            }
        }

        // The restriction flag tells whether the server came from configuration rather than from
        // the user's own list.
        serverInformation.setServerInfoFromRestrictions(entity.isRestrictions());
        serverInformation.setActiveServer(entity.isActiveServer());

        return serverInformation;
    }

    /**
     * Метод получения сущности в виде, пригодном для записи в БД
     * @param serverInformation сущность ServerInformation
     * @return сущность типа ServerEntity
     */
    public static ServerEntity toServerEntity(ServerInformation serverInformation) {
        if (serverInformation == null) {
            return null;
        }

        ServerEntity serverEntity = new ServerEntity();

        serverEntity.setServerAlias(serverInformation.getServerAlias());
        serverEntity.setServerAddress(serverInformation.getServerAddress());
        // The type code is stored as it stands, so toServerInformation later reads the entity back
        // through the same branch. The authentication object must already be set, because its type
        // is read without a null check.
        int type = serverInformation.getAuthenticationType().getType();
        serverEntity.setAuthType(type);
        switch (type) {
            case AuthenticationType.AUTHENTICATION_CERT: {
                // The cast depends on the object's type code matching its class; a mismatch throws
                // ClassCastException.
                CertAuthenticationInformation authenticationType = (CertAuthenticationInformation) serverInformation.getAuthenticationType();
                serverEntity.setKeyStoreType(authenticationType.getKeyStoreType());
                serverEntity.setKeyPassword(authenticationType.getKeyPassword());
                serverEntity.setKeyAlias(authenticationType.getKeyAlias());
                break;
            }
            // Key store fields stay at the entity's defaults for a login-only server.
            case AuthenticationType.AUTHENTICATION_LOGIN: {
                LoginAuthenticationInformation authenticationType = (LoginAuthenticationInformation) serverInformation.getAuthenticationType();
                serverEntity.setLogin(authenticationType.getLogin());
                serverEntity.setPassword(authenticationType.getPassword());
                break;
            }
            // Any code other than the two above is treated as combined authentication.
            default: {
                BothAuthenticationInformation authenticationType = (BothAuthenticationInformation) serverInformation.getAuthenticationType();
                serverEntity.setKeyStoreType(authenticationType.getKeyStoreType());
                serverEntity.setKeyPassword(authenticationType.getKeyPassword());
                serverEntity.setKeyAlias(authenticationType.getKeyAlias());
                serverEntity.setLogin(authenticationType.getLogin());
                serverEntity.setPassword(authenticationType.getPassword());
            }
        }

        serverEntity.setRestrictions(serverInformation.checkServerInfoFromRestrictions());
        serverEntity.setActiveServer(serverInformation.isActiveServer());

        // A non-negative id means the server already has a row, so the id is copied for an update.
        // For example, serverId 5 gives setId(5) and keeps the copied active flag. An id of -1 or
        // below leaves the entity id unset so the database can assign one on insert, and the new
        // server is forced active, overriding the value copied above.
        long serverId = serverInformation.getServerId();
        if (serverId > -1) {
            serverEntity.setId(serverId);
        } else {
            serverEntity.setActiveServer(true);
        }
        return serverEntity;
    }
}
