/*
 * Holds a cookie string through a plain setter and getter, and offers static helpers for cookie
 * header text that work apart from that field. The helpers can be chained: removePrefix strips a
 * header title, extractCookie keeps the part before the first semicolon, decodeCookie undoes URL
 * encoding, and session_ID hashes the nginxauth value into an encoded digest. Each helper returns
 * null for null input.
 */
package ru.alrotia.NGateR2.vpn.options;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;

import ru.CryptoPro.JCP.tools.Encoder;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tools.SpecialHeaders;
import ru.alrotia.NGateR2.vpn.Parameters;

public class CookieOption implements Option, Parameters {

    private String cookie;

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public static String removePrefix(String headerValue, String headerTitle) {

        // The +1 skips one separator after the title: value "Cookie: a=1" with title "Cookie:"
        // gives "a=1". A value that does not start with the title gives null.
        if (headerValue != null && headerValue.startsWith(headerTitle))
        {
            // skip the title and the separator that follows it
            return headerValue.substring(headerTitle.length() + 1);
        } else
            return null;
    }

    public static String decodeCookie(String cookie) {
        String value = null;
        if (cookie != null) {
            try {
                value = URLDecoder.decode(cookie, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                // just ignore
            }
        }
        return value;
    }

    public static String extractCookie(String cookie) {
        String value = null;
        if (cookie != null) {
            final int semicolon = cookie.indexOf(';');
            // Example: "sid=42; Path=/" becomes "sid=42", and any CR or LF left in it is then
            // removed.
            value = (semicolon >= 0)? cookie.substring(0, semicolon) : cookie;
            // remove trash
            value = value.replaceAll("(\\r|\\n)", "");
        }
        return value;
    }

    public static String session_ID(String cookie)
    {
        String session_ID = null;
        if (cookie != null) {
            String  gostHashAlg = "GOST3411_2012_256";
            String cookieAuth = SpecialHeaders.extractValue(cookie, "nginxauth", "=");

            String digest = null;
            try {
                // Hashes the default-charset bytes of the nginxauth value with GOST3411_2012_256
                // through the JCSP provider. Any exception here is logged and leaves the result
                // null.
                byte[] ba = (MessageDigest.getInstance(gostHashAlg, "JCSP")).
                        digest(cookieAuth.getBytes());
                Encoder encoder = new Encoder();
                digest = encoder.encode(ba);

            } catch (Exception  e) {
                Logger.e("Cannot calculate session ID.", e);

            }

            session_ID = digest;
        }
        return session_ID;
    }
}
