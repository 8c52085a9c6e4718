// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the crypto provider's
// licence. It stays in force: this build holds no key to verify a serial number, so no serial is accepted
// and the status is never "valid". It reports the licence that is stored (none, unless one was stored by
// other means).
package ru.alrotia.ACSP.tools.license;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import ru.alrotia.NGate.tools.log.Logger;

public class ACSPLicense {
    /** No licence is stored. */
    private static final int STATUS_NO_LICENSE = 1;
    private static final int STATUS_EXPIRED = 2;
    /** A licence is stored but cannot be verified. */
    private static final int STATUS_INVALID = 3;

    private static final String FILE_NAME = "acsp_license";
    private static final String KEY_SERIAL = "serial";
    /** Expiry time in milliseconds; 0 for a licence without end. */
    private static final String KEY_EXPIRES = "expires";
    private static final int PERMANENT = 2;
    private static final int EXPIRED = -1;
    private static final int TERM = 1;

    private final SharedPreferences preferences;

    public ACSPLicense(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 0 would be a valid licence; 1 none stored, 2 expired, 3 not verifiable. */
    public int checkAndSave() {
        return getExistingLicenseStatus();
    }

    /** Refuses the serial number and stores nothing. */
    public int checkAndSave(String serialNumber, boolean save) {
        Logger.e("License serial number refused: this build cannot verify serial numbers.");
        return STATUS_INVALID;
    }

    /** The default licence is none: removes a stored one. */
    public void saveDefaultLicense(Context context) throws Exception {
        if (!preferences.edit().clear().commit()) {
            throw new Exception("License file cannot be written.");
        }
    }

    public int getExistingLicenseStatus() {
        if (preferences.getString(KEY_SERIAL, null) == null) {
            return STATUS_NO_LICENSE;
        }
        return getLicenseType() == EXPIRED ? STATUS_EXPIRED : STATUS_INVALID;
    }

    /** The stored serial number with all but its last five characters hidden, or "" when none is stored. */
    public String getMaskedSerialNumber() {
        String serial = preferences.getString(KEY_SERIAL, "");
        int shown = Math.max(0, serial.length() - 5);
        return serial.substring(0, shown).replaceAll("[^-]", "*") + serial.substring(shown);
    }

    /** Days until the stored licence ends; 0 when none is stored, it has no end, or it has ended. */
    public int getExpiredThroughDays() {
        long expires = preferences.getLong(KEY_EXPIRES, 0);
        if (expires == 0) {
            return 0;
        }
        return (int) Math.max(0, TimeUnit.MILLISECONDS.toDays(expires - System.currentTimeMillis()));
    }

    /** 2 without end, -1 ended, 1 with an end date, 0 when none is stored. */
    public int getLicenseType() {
        if (preferences.getString(KEY_SERIAL, null) == null) {
            return 0;
        }
        long expires = preferences.getLong(KEY_EXPIRES, 0);
        if (expires == 0) {
            return PERMANENT;
        }
        return expires < System.currentTimeMillis() ? EXPIRED : TERM;
    }
}
