/*
 * Static helpers for validating a user-typed server address: checkServerAddress trims it, accepts
 * only an https protocol or none, builds a Server through setServerAddress and getServerUri,
 * checks host and port, and on success returns that Server with its alias set from the ASCII host.
 * parseUri and parseUrl log and return null on bad input, and checkHostPort resolves a missing
 * port to the scheme default before range checking.
 */
package ru.alrotia.NGateR2.server;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Locale;
import java.util.Map;

import ru.alrotia.ACSP.tools.common.AppUtils;
import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;

public abstract class ServerBase implements ServerInformation
{
    public static boolean checkHostPort(URI addressUri)
{
        URL url = parseUrl(addressUri);

        if (url != null)
        {
            Map.Entry<String,Integer> hostPort = getHostPort(url);

            if (hostPort.getValue() > 0 && hostPort.getValue() <= 65535)
                return true;
            else
            {
                Logger.e("Invalid port number: " + hostPort.getValue());
                return false;
            }
        }

        return false;
    }

    private static Map.Entry<String,Integer> getHostPort(URL url)
{
        String host = url.getHost();
        int port = url.getPort();

        // URL.getPort() returns -1 when the address has no port, so the scheme's default port is
        // used instead.
        if (port < 0)
            port = url.getDefaultPort();

        return new AbstractMap.SimpleEntry<String,Integer>(host, port);
    }

    public static URI parseUri(String uri)
{
        URI newUri = null;

        try
        {
            // Null input gives null without logging; a syntax error is logged and also gives null.
            if (uri != null)
                newUri = new URI(uri);
        }
        catch (URISyntaxException e)
{
            Logger.e("Malformed URL address.", e);
        }

        return newUri;
    }

    public static URL parseUrl(URI uri)
{
        URL newUrl = null;

        try
        {
            if (uri != null)
                newUrl = uri.toURL();
        }
        catch (MalformedURLException e)
{
            Logger.e("Malformed URL address.", e);
        }

        return newUrl;
    }

    public static String getServerAddressWithoutProtocol(
        String serverAddress)
{
        int protocolIndex = serverAddress.toLowerCase(Locale.ROOT)
            .indexOf(ServerConstants.PROTOCOL_PREFIX.toLowerCase(Locale.ROOT));
        if (protocolIndex >= 0)
        {
            serverAddress =
                serverAddress.substring(protocolIndex + ServerConstants.PROTOCOL_PREFIX.length());
        }
        return serverAddress;
    }

    public static ResultOf<ServerInformation> checkServerAddress(String serverAddress)
    {
        if ((serverAddress == null) || serverAddress.isEmpty())
        {
            Logger.d("Server address is empty");
            // Null or empty input reports error code 1006; whitespace-only input, caught after
            // trimming, reports the bad-server-name string instead.
            return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                null, new ru.alrotia.ACSP.tools.store.model.Error(1006, null), -1);
        }

        serverAddress = serverAddress.trim();

        if (serverAddress.isEmpty())
        {
            Logger.d("Server address is empty");
            return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                null, null, R.string.ConnectionBadServerName);
        }

        String protocol = AppUtils.extractProtocol(serverAddress);

        // A protocol other than https, compared ignoring case, is rejected; an https prefix is
        // stripped so the stored address has none.
        if (protocol != null && !protocol.isEmpty())
        {
            if (protocol.equalsIgnoreCase(ServerConstants.PROTOCOL))
            {
                serverAddress = ServerBase.getServerAddressWithoutProtocol(serverAddress);
            }
            else
            {
                Logger.d("Invalid host protocol " + protocol);
                return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                    null, null, R.string.ConnectionBadServerName);
            }
        }

        // getServerUri() всегда добавляет протокол https

        String address = serverAddress;
        ServerInformation server = new Server();
        try
        {
            // IDN.toASCII inside setServerAddress throws IllegalArgumentException for names it
            // cannot convert.
            server.setServerAddress(address);
        }
        catch (IllegalArgumentException e)
        {
            Logger.d("Invalid host name " + address);
            return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                null, null, R.string.ConnectionBadServerName);
        }

        // Must follow setServerAddress, because the URI is built from the stored address on the
        // first call.
        URI uri = server.getServerUri();

        if (uri == null)
        {
            Logger.d("Host address is null.");
            return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                null, null, R.string.ConnectionBadServerName);
        }

        String hostname = uri.getHost();

        if (hostname == null)
        {
            Logger.d("Host name is null.");
            return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                null, null, R.string.ConnectionBadServerName);
        }

        if (!ServerBase.checkHostPort(uri))
        {
            Logger.d("Invalid host port.");
            return new ResultOf<ServerInformation>(ResultOf.Status.ERROR,
                null, null, R.string.ConnectionBadServerName);
        }

        int port = uri.getPort();

        String hostPort;

        // URI.getPort() is -1 without an explicit port, so the alias then holds the host alone;
        // host example.com with port 8443 gives "example.com:8443".
        if (port > 0)
            hostPort = hostname + ":" + port;
        else
            hostPort = hostname;

        // Sets the ACE alias and derives the Unicode alias from it.
        server.setAceServerAlias(hostPort);

        return new ResultOf<ServerInformation>(ResultOf.Status.SUCCESS,
            server, null, -1);
    }
}
