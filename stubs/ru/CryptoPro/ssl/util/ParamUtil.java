// Stand-in for the crypto provider SDK's error classification: whether an exception (or one of its causes) says
// the user cancelled a PIN window or the provider licence expired. This stand-in never asks for a PIN by itself and
// leaves the licence to the app's own checks, so these are true only for such errors raised elsewhere.
package ru.CryptoPro.ssl.util;

import java.util.Locale;

public class ParamUtil {

    public static boolean isCSPUserCancelled(Throwable e) {
        return causeSays(e, "cancelled by user");
    }

    public static boolean isCSPLicenseExpired(Throwable e) {
        return causeSays(e, "license expired");
    }

    private static boolean causeSays(Throwable e, String text) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause.getMessage() != null && cause.getMessage().toLowerCase(Locale.ROOT).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
