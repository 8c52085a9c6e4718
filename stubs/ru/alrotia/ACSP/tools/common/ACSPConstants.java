// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): shared date formats.
package ru.alrotia.ACSP.tools.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ACSPConstants {
    /** Event times (log lines, certificate dates in the connection details). */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);
    /** Certificate validity dates in the certificate lists. */
    public static final DateFormat DATE_FORMAT_CERT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    private ACSPConstants() {
    }
}
