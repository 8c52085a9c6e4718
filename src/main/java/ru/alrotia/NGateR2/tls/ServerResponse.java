/*
 * Holds what one HTTP reply from the VPN server yielded: the status code, the headers, the server
 * certificate chain, the authentication cookie, an extra authentication message and, for status
 * 200, the body. decode is the only way to fill it. It resets every field first and then reads
 * from the OkHttp Response, so the getters reflect only the latest decode. The setters are
 * private, but getPeerCertificates and getBody hand out the stored list and array themselves.
 */
package ru.alrotia.NGateR2.tls;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.tools.SpecialHeaders;
import ru.alrotia.NGateR2.vpn.options.CookieOption;

public class ServerResponse {
    private int responseCode;
    private Headers headers;
    /**
     * Final and only appended to. decode clears it before adding, so chains from earlier decodes
     * do not pile up.
     */
    private final List<Certificate> peerCertificates = new ArrayList<>();
    private String cookie;
    private String otpMessage;
    private byte[] body;

    private void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    private void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public Headers getHeaders() {
        return headers;
    }

    private void setPeerCertificates(List<Certificate> certificates) {
        if (certificates != null) {
            peerCertificates.addAll(certificates);
        } else {
            peerCertificates.clear();
        }
    }

    public List<Certificate> getPeerCertificates() {
        return peerCertificates;
    }

    private void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    private void setOtpMessage(String otpMessage) {
        this.otpMessage = otpMessage;
    }

    public String getOtpMessage() {
        return otpMessage;
    }

    /**
     * Stores a copy of the given bytes. Null becomes an empty array, so after decode the body is
     * never null; it is empty whenever the code is not 200.
     */
    private void setBody(byte[] bytes) {
        if (bytes != null) {
            body = Arrays.copyOf(bytes, bytes.length);
        } else {
            body = new byte[0];
        }
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Headers are null until decode has run.
     */
    public void print() {
        Logger.d("ServerResponse, http code: " + getResponseCode());
        SpecialHeaders.printHeaders(headers);
    }

    public void decode(Response response) throws UnknownConnectionException {
        // -1 marks "no code yet". Every field is reset before any reading, so nothing from an
        // earlier decode survives a failure partway through.
        setResponseCode(-1);

        setCookie(null);
        setOtpMessage(null);

        setHeaders(null);
        setPeerCertificates(null);

        setBody(null);

        /* response code */
        setResponseCode(response.code());

        Logger.d("ServerResponse, reading server certificate...");
        Handshake handshake = response.handshake();
        if (handshake != null) {
            setPeerCertificates(handshake.peerCertificates());
        }

        Logger.d("ServerResponse, reading http headers...");
        Headers headers = response.headers();
        setHeaders(headers);

        /* authentication cookies */
        List<String> setcookieHeaders = headers.values("Set-Cookie");
        String cookie = SpecialHeaders.getHeaderSubValue(setcookieHeaders, "nginxauth");
        setCookie(CookieOption.extractCookie(cookie));

        String otpMessage = SpecialHeaders.getHeaderSubValue(setcookieHeaders, "ngExtraAuthMessage");
        String encodedOtpMessage = CookieOption.extractCookie(otpMessage);
        setOtpMessage(CookieOption.decodeCookie(CookieOption.removePrefix(encodedOtpMessage, "ngExtraAuthMessage")));

        // Only a 200 has its body read; other codes keep the empty body set above.
        if (getResponseCode() == HttpURLConnection.HTTP_OK) {
            setBody(getResponseContent(response));
        }
    }

    /**
     * Reads the whole body into memory and closes it in finally, even when reading fails. A read
     * error becomes UnknownConnectionException, and a missing body gives an empty array.
     */
    private static byte[] getResponseContent(Response response) throws UnknownConnectionException {
        Logger.p("ServerResponse, getResponseContent()...");

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                return responseBody.bytes();
            } catch (IOException e) {
                throw new UnknownConnectionException("Invalid content.", e);
            } finally {
                responseBody.close();
            }
        }

        return new byte[0];
    }
}
