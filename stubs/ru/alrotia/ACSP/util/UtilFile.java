// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): file name helpers.
package ru.alrotia.ACSP.util;

public final class UtilFile {
    private UtilFile() {
    }

    /** The text after the last dot of the name, or null when there is none. */
    public static String extractFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }
}
