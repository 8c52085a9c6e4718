/*
 * Holds two boolean navigation arguments, logLevelIsVisible (default false) and carriersIsVisible
 * (default true), in a map keyed by argument name. fromBundle and fromSavedStateHandle read each
 * key or store its default, so instances built that way always hold both keys. toBundle and
 * toSavedStateHandle write each key back and fall back to the same defaults. The Builder fills the
 * map directly, so both setters must be called before its getters or those of the built object are
 * used, since an absent key unboxes null.
 */
package ru.alrotia.NGateR2.ui.settings;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class SettingsFragmentArgs {
    /**
     * A raw map whose values are Boolean objects, keyed by the argument names used in bundles.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private SettingsFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private SettingsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static SettingsFragmentArgs fromBundle(Bundle bundle) {
        SettingsFragmentArgs __result = new SettingsFragmentArgs();
        // Sets the loader before any read so the bundle can unparcel its contents; here only
        // booleans are read.
        bundle.setClassLoader(SettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("logLevelIsVisible")) {
            boolean logLevelIsVisible;
            logLevelIsVisible = bundle.getBoolean("logLevelIsVisible");
            __result.arguments.put("logLevelIsVisible", logLevelIsVisible);
        } else {
            // Missing keys take their defaults: an empty Bundle yields logLevelIsVisible=false and
            // carriersIsVisible=true.
            __result.arguments.put("logLevelIsVisible", false);
        }
        if (bundle.containsKey("carriersIsVisible")) {
            boolean carriersIsVisible;
            carriersIsVisible = bundle.getBoolean("carriersIsVisible");
            __result.arguments.put("carriersIsVisible", carriersIsVisible);
        } else {
            __result.arguments.put("carriersIsVisible", true);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static SettingsFragmentArgs fromSavedStateHandle(
            SavedStateHandle savedStateHandle) {
        SettingsFragmentArgs __result = new SettingsFragmentArgs();
        if (savedStateHandle.contains("logLevelIsVisible")) {
            Boolean logLevelIsVisible;
            logLevelIsVisible = savedStateHandle.get("logLevelIsVisible");
            // A key can be present with a null value, and that case is rejected with an exception
            // rather than replaced by the default.
            if (logLevelIsVisible == null) {
                throw new NullPointerException("Argument \"logLevelIsVisible\" is marked as non-null but was passed a null value");
            }
            __result.arguments.put("logLevelIsVisible", logLevelIsVisible);
        } else {
            __result.arguments.put("logLevelIsVisible", false);
        }
        if (savedStateHandle.contains("carriersIsVisible")) {
            Boolean carriersIsVisible;
            carriersIsVisible = savedStateHandle.get("carriersIsVisible");
            if (carriersIsVisible == null) {
                throw new NullPointerException("Argument \"carriersIsVisible\" is marked as non-null but was passed a null value");
            }
            __result.arguments.put("carriersIsVisible", carriersIsVisible);
        } else {
            __result.arguments.put("carriersIsVisible", true);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getLogLevelIsVisible() {
        // The cast unboxes the stored Boolean, so a map without this key throws
        // NullPointerException here.
        return (boolean) arguments.get("logLevelIsVisible");
    }

    @SuppressWarnings("unchecked")
    public boolean getCarriersIsVisible() {
        return (boolean) arguments.get("carriersIsVisible");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Writing defaults for absent keys keeps toBundle and fromBundle symmetric, so a round
        // trip gives the same values.
        if (arguments.containsKey("logLevelIsVisible")) {
            boolean logLevelIsVisible = (boolean) arguments.get("logLevelIsVisible");
            __result.putBoolean("logLevelIsVisible", logLevelIsVisible);
        } else {
            __result.putBoolean("logLevelIsVisible", false);
        }
        if (arguments.containsKey("carriersIsVisible")) {
            boolean carriersIsVisible = (boolean) arguments.get("carriersIsVisible");
            __result.putBoolean("carriersIsVisible", carriersIsVisible);
        } else {
            __result.putBoolean("carriersIsVisible", true);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("logLevelIsVisible")) {
            boolean logLevelIsVisible = (boolean) arguments.get("logLevelIsVisible");
            __result.set("logLevelIsVisible", logLevelIsVisible);
        } else {
            __result.set("logLevelIsVisible", false);
        }
        if (arguments.containsKey("carriersIsVisible")) {
            boolean carriersIsVisible = (boolean) arguments.get("carriersIsVisible");
            __result.set("carriersIsVisible", carriersIsVisible);
        } else {
            __result.set("carriersIsVisible", true);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SettingsFragmentArgs that = (SettingsFragmentArgs) object;
        // Key presence is compared before the value, so one instance holding a key and another
        // lacking it are never equal.
        if (arguments.containsKey("logLevelIsVisible") != that.arguments.containsKey("logLevelIsVisible")) {
            return false;
        }
        if (getLogLevelIsVisible() != that.getLogLevelIsVisible()) {
            return false;
        }
        if (arguments.containsKey("carriersIsVisible") != that.arguments.containsKey("carriersIsVisible")) {
            return false;
        }
        if (getCarriersIsVisible() != that.getCarriersIsVisible()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Standard 31-multiplier hash over both flags: true,true gives 31*1+1=32, then
        // 31*32+1=993; false,true gives 31 and then 962.
        result = 31 * result + (getLogLevelIsVisible() ? 1 : 0);        result = 31 * result + (getCarriersIsVisible() ? 1 : 0);        return result;
    }

    @Override
    public String toString() {
        return "SettingsFragmentArgs{"
            + "logLevelIsVisible=" + getLogLevelIsVisible()
            + ", carriersIsVisible=" + getCarriersIsVisible()
            + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(SettingsFragmentArgs original) {
            // Copies the entries, so later setter calls on this builder do not change the original
            // arguments.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public SettingsFragmentArgs build() {
            // The constructor copies the map again, so reusing the builder after build leaves the
            // built instance unchanged.
            SettingsFragmentArgs result = new SettingsFragmentArgs(arguments);
            return result;
        }

        /**
         * Returns this so setter calls can be chained before build.
         */
        public Builder setLogLevelIsVisible(boolean logLevelIsVisible) {
            this.arguments.put("logLevelIsVisible", logLevelIsVisible);
            return this;
        }

        public Builder setCarriersIsVisible(boolean carriersIsVisible) {
            this.arguments.put("carriersIsVisible", carriersIsVisible);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getLogLevelIsVisible() {
            return (boolean) arguments.get("logLevelIsVisible");
        }

        @SuppressWarnings("unchecked")
        public boolean getCarriersIsVisible() {
            return (boolean) arguments.get("carriersIsVisible");
        }
    }
}
