package ru.alrotia.NGateR2.testing;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's local broadcasts start afresh in each test: the singleton would otherwise keep the receivers of an earlier
 * test's screens. Robolectric resets the static state it knows of after every test through its ShadowProviders, which
 * it finds with the ServiceLoader (META-INF/services); a @Resetter of a test's own shadow is never called.
 */
public class StateReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        if (classTracker.isClassLoaded(LocalBroadcastManager.class.getName())) {
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return List.of();
    }
}
