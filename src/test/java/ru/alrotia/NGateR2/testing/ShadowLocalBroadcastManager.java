package ru.alrotia.NGateR2.testing;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's local broadcasts start afresh in each test: the singleton would otherwise keep the receivers of an
 * earlier test's screens (robolectric.properties registers this shadow).
 */
@Implements(LocalBroadcastManager.class)
public class ShadowLocalBroadcastManager {

    @Resetter
    public static void reset() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
