package ru.alrotia.NGate.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app log in a file in the app's files folder, named after the name given to init. The
 * log survives restarts until the user clears it; lines logged before init go to logcat only.
 */
public final class GlobalSettingsDispatcher {

    private static final Object lock = new Object();
    private static final SimpleDateFormat LINE_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static File logFile = null;

    private GlobalSettingsDispatcher() {
    }

    public static void init(Context context, String name) {
        synchronized (lock) {
            logFile = new File(context.getFilesDir(), name + ".log");
        }
    }

    /**
     * Appends one line: time, level and message. Write failures are dropped, as logging must not
     * break the caller.
     */
    public static void appendLog(String level, String message) {
        synchronized (lock) {
            if (logFile == null) {
                return;
            }
            String line = LINE_DATE_FORMAT.format(new Date()) + " " + level + " " + message + "\n";
            try (OutputStream out = new FileOutputStream(logFile, true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * @return the whole log, or an empty string when there is none.
     */
    public static String getLog() {
        synchronized (lock) {
            if (logFile == null || !logFile.exists()) {
                return "";
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(logFile))) {
                byte[] content = new byte[(int) logFile.length()];
                in.readFully(content);
                return new String(content, StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }
    }

    public static void clearLog() {
        synchronized (lock) {
            if (logFile != null) {
                logFile.delete();
            }
        }
    }

    /**
     * For example "NGate_20240131_154501.log".
     */
    public static String generateLogFileName(String prefix) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
    }

    /**
     * Writes the log into the document the user picked.
     *
     * @return true when the whole log was written.
     */
    public static boolean exportLog(Uri uri, ContentResolver resolver) {
        byte[] content = getLog().getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            out.write(content);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
