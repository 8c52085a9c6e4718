/*
 * Sends one HTTP request to the VPN server and turns the reply into a ServerResponse, which
 * subclasses check and turn into Parameters in get. send resolves the request path against the
 * server URI and adds the headers. For a POST with login data it also adds a form body. It then
 * builds a single OkHttpClient on first use and caches it on the VpnClientSession for later
 * requests. The call runs on its own thread with a bounded wait. Afterwards a cookie rule and
 * checkResponseCode map HTTP codes onto this package's exceptions. The last non-empty server
 * certificate chain is kept, and webSocketStrategyCallback hands out cookie-bound WebSocket
 * strategies.
 */
package ru.alrotia.NGateR2.tls;

import android.util.Pair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.CryptoPro.ssl.util.TLSSettings;
import ru.alrotia.NGate.tls.TLSConstants;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.server.RequestData;
import ru.alrotia.NGateR2.tools.SpecialHeaders;
import ru.alrotia.NGateR2.vpn.Parameters;
import ru.alrotia.NGateR2.vpn.connection.VpnClientSession;
import ru.alrotia.NGateR2.wss.WebSocketClientStrategy;
import ru.alrotia.NGateR2.wss.java.JavaWebSocketClientStrategy;

public abstract class OkTlsClient implements Constants, TLSConstants {
    public static final boolean ALLOW_ALL = false;
    protected static final boolean ENABLE_OK_HTTP_WSS_STRATEGY = false;
    /**
     * Shared with every subclass. It supplies the server URI, the TLS context, the cached
     * OkHttpClient and the request builders.
     */
    protected final VpnClientSession vpnClientSession;
    /**
     * Set once in the constructor. Each get(cookie) call builds a new strategy from the session's
     * service, TLS context and server URI as they are at that moment, and sets the cookie on it.
     */
    protected final WebSocketStrategyCallback webSocketStrategyCallback;
    /**
     * Stays null until a response carries a non-empty chain. A later response without certificates
     * leaves the previous chain in place.
     */
    private Certificate[] peerCertificates = null;

    interface WebSocketStrategyCallback {
        WebSocketClientStrategy get(String cookie);
    }

    protected OkTlsClient(VpnClientSession vpnClientSession) {
        this.vpnClientSession = vpnClientSession;
        webSocketStrategyCallback = (String cookie) -> {
            WebSocketClientStrategy wss = new JavaWebSocketClientStrategy(vpnClientSession.getService(), vpnClientSession.getSecureTLSContext(), vpnClientSession.getServer().getServerUri());
            wss.setCookie(cookie);
            return wss;
        };
    }

    /**
     * Returns the stored array itself, or null if no chain has been seen yet.
     */
    public Certificate[] getServerCertificateChain() {
        return peerCertificates;
    }

    public abstract Parameters get() throws Exception;

    /**
     * Needs the session's server URI and TLS context to be ready, because the client is built from
     * them on first use. Body-length, execution and timeout failures and a missing cookie throw
     * UnknownConnectionException; InterruptedException passes through unchanged.
     */
    protected ServerResponse send(RequestData requestData) throws UnknownConnectionException, InterruptedException {
        final ServerResponse response = new ServerResponse();

        Logger.p(TAG() + "send(), preparing url... ");
        // URI.resolve replaces the last path segment of the base. A base path of /vpn/ with file
        // auth gives /vpn/auth, while a base path of /vpn gives /auth.
        String urlString = vpnClientSession.getServer().getServerUri().resolve(requestData.getFile()).toString();
        Logger.d(TAG() + "preparing connection to " + urlString);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlString);


        String method = requestData.getMethod();
        Logger.d(TAG() + "selecting method is " + method);

        Logger.d(TAG() + "adding headers...");
 
        List<Pair<String,String>> headers = requestData.getHeaders();
	// This second copy of the headers exists only so they can be logged together; the request
	// itself gets them through requestBuilder.
	Headers.Builder headersBuilder = new Headers.Builder();
        for (Pair<String, String> pair : headers) {
            requestBuilder.addHeader(pair.first, pair.second);
	    headersBuilder.add(pair.first, pair.second);
        }
        SpecialHeaders.printHeaders(headersBuilder.build());

        // Only a POST that carries login info gets a body. Every other request keeps the builder's
        // default method, which in OkHttp is GET.
        if (method.equalsIgnoreCase("POST") && requestData.getLoginInfo() != null) {
            Logger.d(TAG() + "preparing POST authentication data...");

            String user = requestData.getLoginInfo().getLogin();
            String userPassword = requestData.getLoginInfo().getPassword();
            String otp = requestData.getLoginInfo().getOtp();
            String otpPin = requestData.getLoginInfo().getOtpPin();

            RequestBody requestBody;
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Null or empty fields are left out of the form instead of being sent as blank values.
            if (user != null && !user.isEmpty()) {
                formBuilder.add("username", user);
            }
            if (userPassword != null && !userPassword.isEmpty()) {
                formBuilder.add("password", userPassword);
            }
            if (otp != null && !otp.isEmpty()) {
                formBuilder.add("otp", otp);
            }
            if (otpPin != null && !otpPin.isEmpty()) {
                formBuilder.add("otppin", otpPin);
            }

            requestBody = formBuilder.build();

            long contentLength = 0;
            try {
                contentLength = requestBody.contentLength();
            } catch (IOException e) {
                throw new UnknownConnectionException("Invalid content length.", e);
            }
            // The long length is narrowed to int and then written as text. For example, a 41-byte
            // form gives the header value 41, which is sent as an explicit Content-Length beside
            // the body.
            String length = Integer.toString((int) contentLength);

            Pair<String,String> pair = new Pair("Content-Length", length);
            Logger.d(TAG() + pair.first + " = " + pair.second);
            requestBuilder.addHeader(pair.first, pair.second);

            requestBuilder.post(requestBody);
        }

        final TimeUnit timeUnit = TimeUnit.SECONDS;
        // The client is built once per session and cached there. The socket factory, TLS versions,
        // suites and timeouts chosen below therefore apply to every later request of that session.
        if (vpnClientSession.getOkHttpClient() == null) {
            Logger.d(TAG() + "creating socket factory...");
            // OkHttp needs the trust manager as an X509TrustManager together with the socket
            // factory; the cast relies on the context's trust manager being one.
            X509TrustManager x509TrustManager = (X509TrustManager) vpnClientSession.getSecureTLSContext().getTrustManager();
            SSLSocketFactory socketFactory = vpnClientSession.getSecureTLSContext().createProtectedSSLSocketFactory();

            Logger.d(TAG() + "building http client...");
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            Logger.p(TAG() + "setting socket factory...");
            httpClientBuilder.sslSocketFactory(socketFactory, x509TrustManager);

            Logger.p(TAG() + "setting protocols and cipher suites...");
            // These are mutable copies because the block below may prepend to them; a List.of list
            // would reject add.
            List<String> tlsVersions = new ArrayList<>(List.of("TLSv1.2", "TLSv1.1", "TLSv1"));
            List<String> cipherSuites =
                    new ArrayList<>(List.of(
                            "TLS_GOSTR341112_256_WITH_KUZNYECHIK_CTR_OMAC",
                            "TLS_GOSTR341112_256_WITH_MAGMA_CTR_OMAC",
                            "TLS_CIPHER_2012_IANA",
                            "TLS_CIPHER_2012",
                            "TLS_CIPHER_2001"
                    ));

            // When TLSSettings reports SpiTls as the default provider, TLSv1.3 is put first and
            // the four MGM suites go ahead of the others. The result is four versions and nine
            // suites in that order.
            if (TLSSettings.getDefaultTLSProvider(TLSSettings.TlsProviderType.SpiTls) == TLSSettings.TlsProviderType.SpiTls) {
                tlsVersions.add(0, "TLSv1.3");
                cipherSuites.addAll(0, List.of(
                        "TLS_GOSTR341112_256_WITH_KUZNYECHIK_MGM_L",
                        "TLS_GOSTR341112_256_WITH_KUZNYECHIK_MGM_S",
                        "TLS_GOSTR341112_256_WITH_MAGMA_MGM_L",
                        "TLS_GOSTR341112_256_WITH_MAGMA_MGM_S"
                ));
            }

            // Only one ConnectionSpec is offered. It is based on MODERN_TLS but its versions and
            // suites are replaced by the lists above, so no fallback spec exists.
            httpClientBuilder.connectionSpecs(
                    Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(tlsVersions.toArray(new String[0]))
                            .cipherSuites(cipherSuites.toArray(new String[0]))
                            .build()
                    ));

            // HTTP/2 is not offered; every call uses HTTP/1.1.
            httpClientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

            /* do not follow any redirections */
            httpClientBuilder.followRedirects(false);
            // Redirects are not followed, so a 302 reaches the code below as the response itself,
            // where it counts as an authentication failure.
            httpClientBuilder.followSslRedirects(false);

            /* timeouts */
            httpClientBuilder.connectTimeout(4 * 30, timeUnit); /* 120 sec */
            httpClientBuilder.readTimeout(4 * 30, timeUnit); /* 120 sec */
            // The call timeout bounds the whole exchange at 480 seconds, four times the connect or
            // read timeout.
            httpClientBuilder.callTimeout(16 * 30, timeUnit); /* 480 sec */

            OkHttpClient okHttpClient = httpClientBuilder.build();

            // Stored before the request runs, because the worker thread reads the client back from
            // the session.
            vpnClientSession.setOkHttpClient(okHttpClient);
        }

        Logger.d(TAG() + "creating request...");
        final Request request = requestBuilder.build();

        Logger.d(TAG() + "preparing request thread...");
        // A new single-thread executor is made for each request. Running the call there lets this
        // thread wait with its own bound and stay interruptible. Calling shutdown right after
        // submit lets the thread end once the task finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Void> future =
                executor.submit(() -> {
                    Logger.d(TAG() + "sending request...");
                    // try-with-resources closes the response after decode has read the code,
                    // headers, certificates and, for a 200, the body.
                    try (Response httpResponse = vpnClientSession.getOkHttpClient().newCall(request).execute()) {
                        // decode fills the shared final response object. A normal return from
                        // future.get makes those writes visible to the waiting thread.
                        response.decode(httpResponse);
                        Logger.d(TAG() + "request completed.");
                    }
                    return null;
                });
        executor.shutdown();

        try {
            /* 2xTimeout */
            future.get(32 * 30, timeUnit);
        } catch (ExecutionException e) {
            throw new UnknownConnectionException("Error occurred during request execution.", e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new UnknownConnectionException("Timeout occurred during request execution.", e);
        } finally {
            // After a timeout or an interrupt the task may still be running; cancel(true)
            // interrupts the worker thread.
            if (!future.isDone()) {
                future.cancel(true);
            }
        }

        response.print();

        // A reply without a cookie passes only for 401, 400 and 302, which checkResponseCode later
        // turns into UnauthorizedException. Any other code without a cookie fails here, including
        // 200. For example, a 403 with no cookie throws UnknownConnectionException here and never
        // reaches the rejection branch.
        if (response.getCookie() == null
                && response.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                && response.getResponseCode() != HttpURLConnection.HTTP_BAD_REQUEST
                && response.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
            throw new UnknownConnectionException("Unexpected error, authentication cookie not found, response code: " + response.getResponseCode());
        }

        // An empty chain keeps the previously stored one.
        if (!response.getPeerCertificates().isEmpty()) {
            peerCertificates = response.getPeerCertificates().toArray(new Certificate[0]);
        }

        return response;
    }

    public static void checkResponseCode(ServerResponse response)
            throws ConnectionRejectedException, UnknownConnectionException, UnauthorizedException {
        int responseCode = response.getResponseCode();

        checkResponseCode(responseCode);
    }

    private static void checkResponseCode(int responseCode)
            throws ConnectionRejectedException, UnknownConnectionException, UnauthorizedException {
        // 200 returns normally. 403, 404 and 502 throw ConnectionRejectedException, and 400, 401
        // and 302 throw UnauthorizedException. Any other code, for example 500, throws
        // UnknownConnectionException. Listing the default label first does not change how cases
        // match.
        switch (responseCode) {
            default:
                throw new UnknownConnectionException("Unknown response code: " + responseCode);
            case HttpURLConnection.HTTP_OK:
                return;
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                throw new ConnectionRejectedException("Rejecting with response code: " + responseCode);
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_MOVED_TEMP:
                throw new UnauthorizedException(TAG_() + "authentication failed with response code: " + responseCode);
        }
    }

    /**
     * Subclasses override this to prefix their log lines. The static check above calls TAG_
     * directly, so its message always carries the base prefix.
     */
    protected String TAG() {
        return TAG_();
    }

    private static String TAG_() {
        return "[tls-client] :: ";
    }
}
