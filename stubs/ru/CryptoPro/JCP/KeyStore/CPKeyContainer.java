// Stand-in for the crypto provider SDK's key container. A container is a folder with these files (written by
// HDImage.HDImageStore):
//   name.key         the container name (the key store alias), UTF-8
//   header.key       java.util.Properties: algorithm (GOST name), keyType (JCA type of the key, EC), keySpec
//                    (1 exchange, 2 signature), exportable, protected (has a password), publicKey (Base64 X.509
//                    SubjectPublicKeyInfo), ext.<oid> (Base64 DER of a key extension value)
//   primary.key      the private key as PKCS#8 DER; with a password: salt(16) | iv(12) | AES-256-GCM of it under a
//                    PBKDF2WithHmacSHA256 key, so a wrong password is detected
//   certificate.key  the certificate chain, DER certificates one after another (absent until a certificate is set)
package ru.CryptoPro.JCP.KeyStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CPKeyContainer {
    public static final String NAME = "name.key";
    public static final String HEADER = "header.key";
    public static final String PRIMARY = "primary.key";
    public static final String CERTIFICATE = "certificate.key";

    public static String getContainerName(ContainerReaderInterface reader) throws IOException {
        return new String(reader.read(NAME), StandardCharsets.UTF_8).trim();
    }
}
