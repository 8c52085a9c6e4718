// Stand-in for the crypto provider SDK's Base64 encoder: Base64 in lines of 64 characters (the PEM body form).
package ru.CryptoPro.JCP.tools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Encoder {

    public String encode(byte[] data) {
        return Base64.getMimeEncoder(64, "\r\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
    }
}
