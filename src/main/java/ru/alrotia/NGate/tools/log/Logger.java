package ru.alrotia.NGate.tools.log;

import android.util.Log;

import ru.alrotia.NGate.tools.GlobalSettingsDispatcher;

/**
 * App log: every line goes to logcat and into the log that the log screen shows and exports.
 */
public final class Logger {

    private static final String TAG = "NGate";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
        GlobalSettingsDispatcher.appendLog("D", message);
    }

    /**
     * Informational lines.
     */
    public static void p(String message) {
        Log.i(TAG, String.valueOf(message));
        GlobalSettingsDispatcher.appendLog("I", message);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
        GlobalSettingsDispatcher.appendLog("E", message);
    }

    /**
     * The stack trace of the error is written to the app log after the message.
     */
    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
        GlobalSettingsDispatcher.appendLog("E", message + "\n" + Log.getStackTraceString(error));
    }
}
