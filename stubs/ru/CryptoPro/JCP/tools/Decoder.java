// Stand-in for the crypto provider SDK's Base64 decoder (line breaks are ignored).
package ru.CryptoPro.JCP.tools;

import java.io.IOException;
import java.util.Base64;

public class Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException("Invalid Base64 data.", e);
        }
    }
}
