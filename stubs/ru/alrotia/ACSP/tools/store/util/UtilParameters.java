// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): names of the "JCSP"
// provider's key and signature algorithms for the key generation and container screens.
package ru.alrotia.ACSP.tools.store.util;

import ru.CryptoPro.JCP.params.AlgIdSpec;
import ru.alrotia.JCSP.R;

public final class UtilParameters {
    /** By the index of the key generation screen's algorithm list (R.array.CGKeyAlgorithmList). */
    private static final String[] SIGNATURE_KEYS = {"GOST3410EL", "GOST3410_2012_256", "GOST3410_2012_512"};
    private static final String[] EXCHANGE_KEYS = {"GOST3410DHEL", "GOST3410DH_2012_256", "GOST3410DH_2012_512"};

    private UtilParameters() {
    }

    public static String getKeyAlgorithmByIndex(int index, boolean exchange) {
        return (exchange ? EXCHANGE_KEYS : SIGNATURE_KEYS)[index];
    }

    /**
     * @param containerPath "\\\\.\\TYPE\\name": the container the generated key pair goes into
     */
    public static AlgIdSpec getKeyAlgSpec(String keyAlgorithm, String containerPath) {
        return new AlgIdSpec(containerPath);
    }

    /** The signature algorithm for keys of that algorithm, or null for an unknown one. */
    public static String getSignatureAlgorithmByKeyAlgorithm(String keyAlgorithm) {
        switch (keyAlgorithm) {
            case "GOST3410_2012_256":
            case "GOST3410DH_2012_256":
                return "GOST3411_2012_256withGOST3410_2012_256";
            case "GOST3410_2012_512":
            case "GOST3410DH_2012_512":
                return "GOST3411_2012_512withGOST3410_2012_512";
            case "GOST3410EL":
            case "GOST3410DHEL":
                return "GOST3411withGOST3410EL";
            default:
                return null;
        }
    }

    /** A string resource naming the algorithm. */
    public static int getKeyAlgorithmDescriptionByKeyAlgorithm(String keyAlgorithm) {
        switch (keyAlgorithm) {
            case "GOST3410_2012_256":
                return R.string.MNKeyAlgorithmList_2012_256;
            case "GOST3410DH_2012_256":
                return R.string.MNKeyAlgorithmList_2012_256_DH;
            case "GOST3410_2012_512":
                return R.string.MNKeyAlgorithmList_2012_512;
            case "GOST3410DH_2012_512":
                return R.string.MNKeyAlgorithmList_2012_512_DH;
            case "GOST3410EL":
                return R.string.MNKeyAlgorithmList_2001;
            case "GOST3410DHEL":
                return R.string.MNKeyAlgorithmList_2001_DH;
            default:
                return R.string.UnknownError;
        }
    }
}
