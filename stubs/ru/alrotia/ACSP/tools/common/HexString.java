// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): hex text of bytes.
package ru.alrotia.ACSP.tools.common;

public final class HexString {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexString() {
    }

    /**
     * Two digits per byte, no separators, so the text may serve as a file name.
     */
    public static String toHex(byte[] data, boolean upperCase) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return upperCase ? sb.toString().toUpperCase(java.util.Locale.ROOT) : sb.toString();
    }
}
