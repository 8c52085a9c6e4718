// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): the library's settings
// (logging level, smart-card reader), kept in the app's private settings file.
package ru.alrotia.ACSP.tools.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    private static final String FILE_NAME = "acsp_config";
    private static final String KEY_LOGGING_LEVEL = "logging_level";
    private static final String KEY_READER_NAME = "reader_name";
    private static final String DEFAULT_LOGGING_LEVEL = "Easy";

    private final SharedPreferences preferences;

    public Config(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** "Easy", "Medium" or "Hard". */
    public String getCurrentLoggingLevel() {
        return preferences.getString(KEY_LOGGING_LEVEL, DEFAULT_LOGGING_LEVEL);
    }

    /** The chosen reader, or null when none was chosen. */
    public String getCurrentReaderName() {
        return preferences.getString(KEY_READER_NAME, null);
    }

    /** False when the settings file could not be written. */
    public boolean setLoggingLevel(String level) {
        return preferences.edit().putString(KEY_LOGGING_LEVEL, level).commit();
    }

    public boolean setReaderName(String readerName) {
        return preferences.edit().putString(KEY_READER_NAME, readerName).commit();
    }
}
