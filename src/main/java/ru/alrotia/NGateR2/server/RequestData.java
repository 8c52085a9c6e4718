/*
 * Describes one HTTP request as a fixed method, path and optional login info plus an ordered
 * header list that grows through addHeader and is read back through the getters.
 */
package ru.alrotia.NGateR2.server;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.alrotia.NGate.tools.Constants;

public class RequestData implements Constants
{
    private final static String HTTP_PROTOCOL = "HTTP/1.0";

    private final String method;
    private final String file;
    /**
     * Null for requests that carry no credentials, such as the disconnect and reconnect requests
     * built in Server.
     */
    private final LoginAuthenticationInformation loginInfo;
    private final List<Pair<String, String>> headers = new ArrayList<>();

    public RequestData(
        String method,
        String file,
        LoginAuthenticationInformation loginInfo)
{
        this.method = method;
        this.file = file;
        this.loginInfo = loginInfo;
    }

    public String getMethod()
{
        return method;
    }

    public String getFile()
{
        return file;
    }

    public List<Pair<String, String>> getHeaders()
{
        // Read-only view over the live list: headers added later still show through it, but writes
        // through the view throw UnsupportedOperationException.
        return Collections.unmodifiableList(headers);
    }

    public void addHeader(Pair<String, String> header)
{
        headers.add(header);
    }

    public LoginAuthenticationInformation getLoginInfo()
{
        return loginInfo;
    }

    @Override
    public String toString()
{
        StringBuffer answer = new StringBuffer();

        answer.append(method).append(" ");
        answer.append(file).append(" ");
        answer.append(HTTP_PROTOCOL).append("\r\n");
        // Appends the list's default string form, not one line per header.
        answer.append(headers).append("\r\n");

        return answer.toString();
    }
}
