// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the integrity check of the
// crypto provider. The build lists files of the provider stand-in with their SHA-256 digests in the class-path
// resource acsp-integrity.lst (lines "<class-path resource> <hex digest>"); the check digests those files
// again and compares. Its last date and status are kept in the app's private settings.
package ru.alrotia.ACSP.tools.integrity;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import ru.alrotia.ACSP.tools.common.ACSPConstants;
import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.NGate.tools.log.Logger;

public class ACSPIntegrity {
    private static final String LIST = "acsp-integrity.lst";
    private static final String FILE_NAME = "acsp_integrity";
    private static final String KEY_DATE = "last_date";
    private static final String KEY_STATUS = "last_status";
    private static final int VALID = 0;
    private static final int VIOLATED = 1;
    private static final int UNKNOWN = -1;

    private final SharedPreferences preferences;
    /** Listed file and its digest, in list order. */
    private final Map<String, String> items = new LinkedHashMap<>();

    public ACSPIntegrity(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try (InputStream in = open(LIST)) {
            if (in == null) {
                Logger.e("Integrity list " + LIST + " not found.");
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2) {
                    items.put(fields[0], fields[1]);
                }
            }
        } catch (IOException e) {
            Logger.e("Integrity list " + LIST + " cannot be read.", e);
        }
    }

    /**
     * Digests every listed file again, on the calling thread whatever isAsync says.
     *
     * @return 0 when every listed file is present and unchanged, 1 otherwise (also when there is no list)
     */
    public synchronized int check(boolean isAsync) {
        int status = items.isEmpty() ? VIOLATED : VALID;
        for (Map.Entry<String, String> item : items.entrySet()) {
            if (!item.getValue().equalsIgnoreCase(digest(item.getKey()))) {
                Logger.e("Integrity violated: " + item.getKey());
                status = VIOLATED;
            }
        }
        preferences.edit().putString(KEY_DATE, ACSPConstants.DATE_FORMAT.format(new Date()))
                .putInt(KEY_STATUS, status).apply();
        return status;
    }

    /** Each listed file with the digest the list gives for it. */
    public Set<Map.Entry<String, String>> getItemsWithoutFormatting() {
        return items.entrySet();
    }

    /** The time of the last check, or null before the first one. */
    public String getLastDate() {
        return preferences.getString(KEY_DATE, null);
    }

    /** 0 valid, 1 violated, -1 not checked yet. */
    public int getLastStatus() {
        return preferences.getInt(KEY_STATUS, UNKNOWN);
    }

    /** The APK digest the build recorded, "value (name)", or null when it recorded none. */
    public String getApkDigestItem(String digestName, String digestValue) {
        if (digestName == null || digestName.isEmpty() || digestValue == null || digestValue.isEmpty()) {
            return null;
        }
        return digestValue + " (" + digestName + ")";
    }

    /** Hex SHA-256 of the class-path resource, or null when it is missing. */
    private static String digest(String path) {
        try (InputStream in = open(path)) {
            if (in == null) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return HexString.toHex(digest.digest(), false);
        } catch (Exception e) {
            Logger.e("Cannot digest " + path, e);
            return null;
        }
    }

    private static InputStream open(String path) {
        return ACSPIntegrity.class.getClassLoader().getResourceAsStream(path);
    }
}
