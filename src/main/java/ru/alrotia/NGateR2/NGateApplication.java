/*
 * At startup, gives RtPcsc the application context, logging a warning instead of crashing if that
 * throws an Error, then clears the URIs saved by URIManagerFactory.
 */
package ru.alrotia.NGateR2;

import android.util.Log;

import dagger.hilt.android.HiltAndroidApp;

import ru.alrotia.URIManager.URIManagerFactory;
import ru.ralvitor.rtpcsc.RtPcsc;

@HiltAndroidApp
public class NGateApplication extends Hilt_NGateApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            RtPcsc.setAppContext(this);
        } catch (Error e) {
            Log.w("NGate", e);
        }

        URIManagerFactory.clearSavedURIs(this);
    }
}
