// Stand-in for the crypto provider SDK's extended key usage ids (OID arcs) for certificate requests.
package ru.CryptoPro.JCPRequest;

public class KeyUsage {
    public static final int[] INTS_PKIX_CLIENT_AUTH = {1, 3, 6, 1, 5, 5, 7, 3, 2};
}
