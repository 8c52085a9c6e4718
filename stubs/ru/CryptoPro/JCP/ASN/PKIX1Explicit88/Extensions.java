// Stand-in for the crypto provider SDK's ASN.1 class PKIX1Explicit88.Extensions.
package ru.CryptoPro.JCP.ASN.PKIX1Explicit88;

public class Extensions {
    public Extension[] elements;
}
