// Stand-in for the crypto provider SDK's HTTP client of certification authorities: GET, or POST of a form, to a CA
// URL (the CA stand-in server is standin.ca.CAServer).
package ru.CryptoPro.JCPRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

public class CAClient {

    /**
     * The response body; GET when form is null, otherwise a POST of the form. A status other than 200 is an error.
     */
    public static byte[] request(String url, Map<String, String> form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (form != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("CA " + url + " answered " + connection.getResponseCode() + ".");
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A response made of "name=value" lines.
     */
    public static Properties answer(String url, Map<String, String> form) throws IOException {
        Properties answer = new Properties();
        answer.load(new ByteArrayInputStream(request(url, form)));
        return answer;
    }
}
