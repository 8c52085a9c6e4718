/*
 * Downloads a file from a URL into memory with a blocking OkHttp call and returns its bytes. Each
 * call builds its own client with 15-second connect and read timeouts and a 60-second limit on the
 * whole call.
 */
package ru.alrotia.cspNavigationMenu.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Загрузка корневого сертификата
 */
public class RootCertLoader {

    /**
     * @return байтовый массив с загруженным сертификатом
     * @throws IOException если   не получилось выкачать корневой сертификат
     */
    public static byte[] downloadCertificate(String url) throws IOException {
        byte[] rootCertBytes = null;

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .build();
        Request req = new Request.Builder()
                .url(url)
                .build();
        // execute() blocks, so callers on Android must run this off the main thread.
        // try-with-resources closes the response on every path. A non-2xx status throws; for
        // example, 404 gives "Invalid http response: 404".
        try (Response response = httpClient.newCall(req).execute()) {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    rootCertBytes = responseBody.bytes();
                } else {
                    throw new IOException(
                            "Invalid http response: response body is null.");
                }
            } else {
                throw new IOException("Invalid http response: " + response.code());
            }
        }
        return rootCertBytes;
    }
}
