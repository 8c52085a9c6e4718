/*
 * Holds one server entry: id, alias and address each kept in Unicode and ACE form, timeout,
 * restriction and active flags, and the current authentication object, and builds the HTTP
 * requests sent to it. The https URI is derived lazily from the address and reused by every
 * request builder. A snapshot of the authentication can be cached and later used to restore parts
 * of the current one or to clear its secrets. equals, hashCode and copy work field by field.
 */
package ru.alrotia.NGateR2.server;

import android.util.Pair;

import java.net.IDN;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tools.UserAgentInitializer;
import ru.alrotia.NGateR2.tools.Utility;

public class Server extends ServerBase
{
    private long serverId = -1;
    private String serverAlias = "";
    /**
     * ACE forms produced by IDN.toASCII; each setter keeps the Unicode and ACE pair in step.
     */
    private String aceServerAlias = "";
    private String serverAddress = "";
    private String aceServerAddress = "";
    private boolean advancedTimeout = true;
    private URI serverUri;
    private URL serverUrl;
    private AuthenticationType authenticationType;
    /**
     * Snapshot made by cacheAuthenticationType or cacheAuthenticationTypeAs; null until one of
     * them runs.
     */
    private AuthenticationType cachedAuthenticationType = null;
    private boolean isRestrictions = false;
    private boolean activeServer = false;

    @Override
    public void setServerId(long newId)
{
        serverId = newId;
    }

    @Override
    public long getServerId()
{
        return serverId;
    }

    @Override
    public void setServerAlias(String alias)
{
        serverAlias = alias;
        // IDN.toASCII throws IllegalArgumentException on input it cannot convert; ALLOW_UNASSIGNED
        // lets unassigned code points through.
        aceServerAlias = IDN.toASCII(alias, IDN.ALLOW_UNASSIGNED);
    }

    @Override
    public void setAceServerAlias(String aceAlias)
{
        // Inverse of setServerAlias: the Unicode form is derived from the ACE one, which lets
        // checkServerAddress pass the host taken from the ASCII URI.
        serverAlias = IDN.toUnicode(aceAlias, IDN.ALLOW_UNASSIGNED);
        aceServerAlias = aceAlias;
    }

    @Override
    public String getServerAlias()
{
        return serverAlias;
    }

    @Override
    public void setServerAddress(String address)
{
        serverAddress = address;
        aceServerAddress = IDN.toASCII(address, IDN.ALLOW_UNASSIGNED);
    }

    @Override
    public String getServerAddress()
{
        return serverAddress;
    }

    @Override
    public void setAdvancedTimeout(boolean use)
{
        advancedTimeout = use;
    }

    @Override
    public boolean useAdvancedTimeout()
{
        return advancedTimeout;
    }

    @Override
    public URI getServerUri()
{
        if (serverUri == null)
        {
            String protocol = AppUtils.extractProtocol(serverAddress);

            if (protocol != null && !protocol.isEmpty())
            {
                String addressAce = IDN.toASCII(ServerBase.getServerAddressWithoutProtocol(serverAddress), IDN.ALLOW_UNASSIGNED);
                serverUri = ServerBase.parseUri(ServerConstants.PROTOCOL_PREFIX + addressAce);
            }
            else
                serverUri = ServerBase.parseUri(ServerConstants.PROTOCOL_PREFIX + aceServerAddress);
        }

        return serverUri;
    }

    @Override
    public URL getServerUrl()
{
        if (serverUrl == null)
        {
            serverUrl = ServerBase.parseUrl(getServerUri());
        }

        return serverUrl;
    }

    @Override
    public void setAuthenticationType(AuthenticationType type)
{
        authenticationType = type;
    }

    @Override
    public void skipAuthenticationType(int type)
{
        // Requires cachedAuthenticationType to have been set by an earlier cacheAuthenticationType
        // or cacheAuthenticationTypeAs call.
        int curType = authenticationType.getType();

        // 0 - certificate, 1 - login, otherwise both
        if ((curType == AuthenticationType.AUTHENTICATION_CERT) || (curType == AuthenticationType.AUTHENTICATION_LOGIN))
        {
            // For a single-kind authentication the whole cached snapshot is copied back, whatever
            // type was passed.
            cachedAuthenticationType.copyTo(authenticationType);
        }
        else
        {
            // Any other current type is treated as combined and both objects are cast to
            // BothAuthentication; only the part named by type is restored from the snapshot, and
            // other values of type do nothing.
            BothAuthentication curAuthentication = (BothAuthentication)authenticationType;
            BothAuthentication skipAuthentication = (BothAuthentication)cachedAuthenticationType;

            if (type == AuthenticationType.AUTHENTICATION_LOGIN)
                skipAuthentication.getLoginAuth().copyTo(curAuthentication.getLoginAuth());
            else if (type == AuthenticationType.AUTHENTICATION_CERT)
                skipAuthentication.getCertAuth().copyTo(curAuthentication.getCertAuth());
        }
    }

    @Override
    public void setActiveServer(boolean active)
{
        activeServer = active;
    }

    @Override
    public boolean isActiveServer()
{
        return activeServer;
    }

    @Override
    public void cacheAuthenticationType()
{
        int type = authenticationType.getType();

        cachedAuthenticationType = cacheAuthenticationTypeInternal(type, authenticationType);
    }

    @Override
    public void cacheAuthenticationTypeAs(
        int asType)
{
        // Unlike cacheAuthenticationType, the snapshot's class follows asType rather than the
        // current type, and the current object's copyTo decides which fields carry over.
        cachedAuthenticationType = cacheAuthenticationTypeInternal(asType, authenticationType);
    }

    private static AuthenticationType cacheAuthenticationTypeInternal(
        int asType,
        AuthenticationType curAuth)
{
        AuthenticationType newAuth;

        // Any asType other than certificate or combined yields a login object.
        if (asType == AuthenticationType.AUTHENTICATION_CERT)
            newAuth = new CertAuthentication();
        else if (asType == AuthenticationType.AUTHENTICATION_BOTH)
            newAuth = new BothAuthentication();
        else
            newAuth = new LoginAuthentication();

        // The snapshot is a separate object, filled through the current object's copyTo.
        curAuth.copyTo(newAuth);

        return newAuth;
    }

    @Override
    public void clearPasswordsIfSetByUser()
{
        if (cachedAuthenticationType != null)
            authenticationType.clearPasswordsIfSetByUser(cachedAuthenticationType);
    }

    @Override
    public AuthenticationType getAuthenticationType()
{
        return authenticationType;
    }

    @Override
    public RequestData makeSettingsRequest()
{
        return authenticationType.makeSettingsRequest(
            getServerUri(),
            ServerConstants.NGATE_AUTH_URL);
    }

    @Override
    public RequestData makeOTPRequest(
        String cookie,
        String otp)
    {
        // The OTP value is passed on as the private builder's otpPin argument.
        return makeOTPRequest(ServerConstants.NGATE_OTP_URL, cookie, otp);
    }

    @Override
    public RequestData makeDisconnectRequest(
        String cookie)
{
        return makeConnectionRequest(ServerConstants.NGATE_DISCONNECT_URL, cookie);
    }

    @Override
    public RequestData makeReconnectRequest(
        String cookie)
{
        return makeConnectionRequest(ServerConstants.NGATE_RECONNECT_URL, cookie);
    }

    /**
     * Builds a GET with no login info and the session cookie, shared by the disconnect and
     * reconnect requests.
     */
    private RequestData makeConnectionRequest(
        String action,
        String cookie)
{
        Logger.p("Server, makeConnectionRequest()...");

        String host = Utility.combineHostPort(getServerUri());

        RequestData request = new RequestData(
            "GET",
            action,
            null);

        request.addHeader(new Pair<String, String>("User-Agent", UserAgentInitializer.getUserAgent()));
        request.addHeader(new Pair<String, String>("Accept", "*/*"));
        request.addHeader(new Pair<String, String>("Host", host));
        request.addHeader(new Pair<String, String>("Cookie", cookie));

        return request;
    }

    private RequestData makeOTPRequest(
        String file,
        String cookie,
        String otpPin)
{
        Logger.p("Server, makeOTPRequest()...");

        // A throwaway login object with no login name carries the one-time value in its password
        // slot and is attached to the request as its login info.
        LoginAuthenticationInformation login = new LoginAuthentication();

        login.setPassword(otpPin);

        String host = Utility.combineHostPort(getServerUri());

        RequestData request = new RequestData(
            "POST",
            file,
            login);

        request.addHeader(new Pair<String, String>("User-Agent", UserAgentInitializer.getUserAgent()));
        request.addHeader(new Pair<String, String>("Accept", "*/*"));
        request.addHeader(new Pair<String, String>("Host", host));
        request.addHeader(new Pair<String, String>("Content-Type", "application/x-www-form-urlencoded"));
        request.addHeader(new Pair<String, String>("Cookie", cookie));

        return request;
    }

    @Override
    public int hashCode()
{
        // Alias and address are hashed case-insensitively to match equalsIgnoreCase in equals;
        // activeServer is left out, which still keeps hashes equal for objects equals accepts.
        // authenticationType must be set before hashing.
        return Arrays.hashCode(new Object[]
        {
                serverId,
                caseInsensitiveHash(serverAlias),
                caseInsensitiveHash(serverAddress),
                advancedTimeout,
                authenticationType.hashCode(),
                isRestrictions
        });
    }

    private static int caseInsensitiveHash(String s)
{
        int h = 0;

        // Upper- then lower-casing each char mirrors how String.equalsIgnoreCase compares, so
        // names equal ignoring case hash alike. Example: "Ab" gives 31*97+98 = 3105, the same as
        // "aB" or "AB".
        for (int i = 0; i < s.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));

        return h;
    }

    @Override
    public boolean equals(Object obj)
{
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof ServerInformation))
        {
            return false;
        }

        ServerInformation server = (ServerInformation)obj;

        if (serverId != server.getServerId())
            return false;

        if (!serverAlias.equalsIgnoreCase(server.getServerAlias()))
            return false;

        if (!serverAddress.equalsIgnoreCase(server.getServerAddress()))
            return false;

        if (advancedTimeout != server.useAdvancedTimeout())
            return false;

        // Type ids are compared first, so authentication objects of different kinds are rejected
        // before their own equals runs.
        if (authenticationType.getType() != server.getAuthenticationType().getType())
            return false;

        // For login objects this compares login and password only, so differing OTP values do not
        // matter.
        if (!authenticationType.equals(server.getAuthenticationType()))
            return false;

        if (activeServer != server.isActiveServer())
            return false;

        if (isRestrictions != server.checkServerInfoFromRestrictions())
            return false;

        return true;
    }

    @Override
    public void setServerInfoFromRestrictions(boolean isServerInfoFromRestrictions)
{
        isRestrictions = isServerInfoFromRestrictions;
    }

    @Override
    public boolean checkServerInfoFromRestrictions()
{
        return isRestrictions;
    }

    @Override
    public ServerInformation copy()
{
        // The copy gets a fresh authentication object of the same class; its URI and URL are
        // rebuilt on demand, and setServerAlias recomputes the ACE alias.
        Server newCopy = new Server();

        newCopy.setServerId(this.serverId);
        newCopy.setServerAlias(this.serverAlias);
        newCopy.setServerAddress(this.serverAddress);
        newCopy.setAdvancedTimeout(this.advancedTimeout);
        newCopy.isRestrictions = this.isRestrictions;

        // Login objects carry over login and password only; OTP and OTP PIN start as null in the
        // copy.
        if (authenticationType instanceof LoginAuthentication)
        {
            LoginAuthentication cur = (LoginAuthentication)authenticationType;
            LoginAuthentication newAuth = new LoginAuthentication();

            newAuth.setLogin(cur.getLogin());
            newAuth.setPassword(cur.getPassword());

            newCopy.authenticationType = newAuth;
        }
        else if (authenticationType instanceof CertAuthentication)
        {
            CertAuthentication cur = (CertAuthentication)authenticationType;
            CertAuthentication newAuth = new CertAuthentication();

            newAuth.setKeyStoreType(cur.getKeyStoreType());
            newAuth.setKeyAlias(cur.getKeyAlias());
            newAuth.setKeyPassword(cur.getKeyPassword());

            newCopy.authenticationType = newAuth;
        }
        else if (authenticationType instanceof BothAuthentication)
        {
            BothAuthentication cur = (BothAuthentication)authenticationType;
            BothAuthentication newAuth = new BothAuthentication();

            newAuth.setKeyStoreType(cur.getKeyStoreType());
            newAuth.setKeyAlias(cur.getKeyAlias());
            newAuth.setKeyPassword(cur.getKeyPassword());
            newAuth.setLogin(cur.getLogin());
            newAuth.setPassword(cur.getPassword());

            newCopy.authenticationType = newAuth;
        }

        return newCopy;
    }
}
