/*
 * Certificate-only authentication. Key fields and equality come from CertAuthenticationData, while
 * this class builds a bare GET settings request, copies key fields to other certificate-capable
 * objects, and drops its key password when another server's does not match. getType stays
 * AUTHENTICATION_CERT, inherited from the parent.
 */
package ru.alrotia.NGateR2.server;

import android.util.Pair;

import java.net.URI;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.tools.UserAgentInitializer;
import ru.alrotia.NGateR2.tools.Utility;

/**Represents authentication by ecto certificate.*/
public class CertAuthentication extends CertAuthenticationData {
    /** Instantiates a new cert authentication. */
    public CertAuthentication() {

    }

    /**@see ru.alrotia.NGateR2.server.CertAuthenticationData#makeSettingsRequest(java.net.URI, java.lang.String)*/
    @Override
    public RequestData makeSettingsRequest(URI uri, String action){
        Logger.p("CertAuthentication, makeSettingsRequest()...");
        // The action is used as the request path.
        String host = Utility.combineHostPort(uri);

        // The action becomes the request path of a GET whose third argument is null, and the Host
        // header takes Utility.combineHostPort(uri).
        RequestData result = new RequestData("GET", action, null);

        Pair<String, String> userAgent = new Pair<>("User-Agent", UserAgentInitializer.getUserAgent());
        Pair<String, String> accept = new Pair<>("Accept", "*/*");
        Pair<String, String> hostHeader = new Pair<>("Host", host);
        result.addHeader(userAgent);
        result.addHeader(accept);
        result.addHeader(hostHeader);

        return result;
    }

    /**@see ru.alrotia.NGateR2.server.CertAuthenticationData#copyTo(AuthenticationType)*/
    @Override
    public void copyTo(AuthenticationType dest) {
        // A BothAuthentication destination also qualifies, but only its key fields are set; its
        // login fields stay as they were.
        if (dest instanceof CertAuthenticationInformation) {
            ((CertAuthenticationInformation)dest).setKeyStoreType(getKeyStoreType());
            ((CertAuthenticationInformation)dest).setKeyAlias(getKeyAlias());
            ((CertAuthenticationInformation)dest).setKeyPassword(getKeyPassword());
        }
    }

    /**@see ru.alrotia.NGateR2.server.CertAuthenticationData#clearPasswordsIfSetByUser(AuthenticationType)*/
    @Override
    public void clearPasswordsIfSetByUser(AuthenticationType otherServer) {
        if (otherServer instanceof CertAuthenticationInformation) {
            // The key password is kept only if the other side's is non-empty and equal ignoring
            // case, or if ours is already empty. Example: ours abc and other ABC keeps it; other
            // abd or null clears it.
            if (((CertAuthenticationInformation)otherServer).ifKeyPasswordEmpty()) {
                clearKeyPassword();
            }
            else if (!ifKeyPasswordEmpty()
                    && !getKeyPassword().equalsIgnoreCase(((CertAuthenticationInformation)otherServer).getKeyPassword())) {
                clearKeyPassword();
            }
        }
    }

    @Override
    public int getIconID() {
        return R.drawable.ic_key;
    }

    @Override
    public int getInformationID() {
        return R.string.ConnectionLabelByCert;
    }
}
