package ru.ralvitor.rtpcsc;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Authorizes your app for using rtpcsc library; setAppContext() should be called
 * before using other functions.
 */
public final class RtPcsc {
    private RtPcsc() {}

    /**
     * Call before using rtpcsc functions.
     * @param context Any (more than once and even different) valid android.content.Context
     * @return true on successful setup, false otherwise
     */
    public static boolean setAppContext(Context context) {
        if (context == null) {
            return false;
        }

        // Always stores the Application, whatever kind of Context was passed.
        Application application = (Application) context.getApplicationContext();
        // Only the first successful setup loads the native library and passes the context.
        // Later calls return true without doing either.
        synchronized (RtPcsc.class) {
            if (appContext.get() == null) {
                try {
                    System.loadLibrary("rtconnection");
                    setNativeAppContext(application);
                } catch (Error | Exception err) {
                    Log.e(RtPcsc.class.getName(), "An error occurred during setAppContext - Ralvitor usage will not be possible. Please contact Technical Support: support@vendor.example.",
                            err);
                    return false;
                }
                appContext.set(application);
            }
        }
        return true;
    }

    static Context requireContext() {
        Application application = appContext.get();
        // Throws NullPointerException with this message if setAppContext() never stored a context.
        Objects.requireNonNull(application, "Context is not set, call setAppContext() first");
        return application;
    }

    private static native void setNativeAppContext(Application application);

    private static final AtomicReference<Application> appContext = new AtomicReference<>(null);
}
