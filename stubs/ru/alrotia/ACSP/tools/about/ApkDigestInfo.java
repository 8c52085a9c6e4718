// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the APK digest text. The
// maker's build writes the digest into the string resources named by the caller; this build writes none, so
// the not-set text shows.
package ru.alrotia.ACSP.tools.about;

import android.content.res.Resources;

public final class ApkDigestInfo {
    private ApkDigestInfo() {
    }

    /** "value (name)" from the two resources, or the not-set text when either is empty. */
    public static String getApkDigestInfo(Resources resources, int digestNameId, int digestValueId, int notSetId) {
        String name = resources.getString(digestNameId);
        String value = resources.getString(digestValueId);
        if (name.isEmpty() || value.isEmpty()) {
            return resources.getString(notSetId);
        }
        return value + " (" + name + ")";
    }
}
