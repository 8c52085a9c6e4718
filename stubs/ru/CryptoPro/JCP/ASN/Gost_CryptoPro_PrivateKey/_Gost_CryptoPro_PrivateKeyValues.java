// Stand-in for the crypto provider SDK's ASN.1 constants of key container private-key extensions. The stand-in's
// containers keep one key each and store its usage period under the X.509 privateKeyUsagePeriod id (2.5.29.16), so
// both names below carry that id.
package ru.CryptoPro.JCP.ASN.Gost_CryptoPro_PrivateKey;

public class _Gost_CryptoPro_PrivateKeyValues {
    public static final int[] id_CryptoPro_private_keys_extension_exchange_key_usage_period = {2, 5, 29, 16};
    public static final int[] id_CryptoPro_private_keys_extension_signature_key_usage_period = {2, 5, 29, 16};
}
