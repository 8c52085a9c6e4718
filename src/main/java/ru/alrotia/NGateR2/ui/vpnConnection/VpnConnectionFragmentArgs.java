/*
 * Holds the single boolean navigation argument needVpnPermission for the VPN connection screen in
 * a raw HashMap, and converts it to and from a Bundle or a SavedStateHandle. The fromBundle and
 * fromSavedStateHandle readers and the toBundle and toSavedStateHandle writers all use false when
 * the key is absent, so whatever they produce always carries the key. Builder copies or fills the
 * same kind of map and passes it to the private map constructor. equals, hashCode and toString
 * read the value through getNeedVpnPermission.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class VpnConnectionFragmentArgs {

    @SuppressWarnings("unchecked")
    public static VpnConnectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VpnConnectionFragmentArgs __result = new VpnConnectionFragmentArgs();
        // Sets the class loader before any value is read, so parcelled values in the bundle can be
        // unpacked with this app's classes.
        bundle.setClassLoader(VpnConnectionFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("needVpnPermission")) {
            boolean needVpnPermission;
            needVpnPermission = bundle.getBoolean("needVpnPermission");
            __result.arguments.put("needVpnPermission", needVpnPermission);
        } else {
            __result.arguments.put("needVpnPermission", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static VpnConnectionFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        VpnConnectionFragmentArgs __result = new VpnConnectionFragmentArgs();
        if (savedStateHandle.contains("needVpnPermission")) {
            boolean needVpnPermission;
            // The stored value is unboxed into a boolean here, so the handle must hold a Boolean
            // under this key.
            needVpnPermission = savedStateHandle.get("needVpnPermission");
            __result.arguments.put("needVpnPermission", needVpnPermission);
        } else {
            __result.arguments.put("needVpnPermission", false);
        }
        return __result;
    }

    /**
     * Raw map keyed by argument name. Every instance built by the static readers holds the
     * needVpnPermission entry, while one built from an untouched Builder holds none.
     */
    private final HashMap arguments = new HashMap();

    private VpnConnectionFragmentArgs() {
    }

    private VpnConnectionFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, so later changes to the Builder's map do not reach the built
        // instance.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedVpnPermission() {
        // Unboxes the stored Boolean, so the key must be present, as the static readers and
        // Builder.setNeedVpnPermission ensure.
        return (boolean) arguments.get("needVpnPermission");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("needVpnPermission")) {
            boolean needVpnPermission = (boolean) arguments.get("needVpnPermission");
            __result.putBoolean("needVpnPermission", needVpnPermission);
        } else {
            __result.putBoolean("needVpnPermission", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("needVpnPermission")) {
            boolean needVpnPermission = (boolean) arguments.get("needVpnPermission");
            __result.set("needVpnPermission", needVpnPermission);
        } else {
            __result.set("needVpnPermission", false);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VpnConnectionFragmentArgs that = (VpnConnectionFragmentArgs) object;
        // Two instances are unequal when only one of them has the key, before the values are even
        // compared.
        if (arguments.containsKey("needVpnPermission") != that.arguments.containsKey("needVpnPermission")) {
            return false;
        }
        if (getNeedVpnPermission() != that.getNeedVpnPermission()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1 and folds in the flag as 1 or 0, giving 32 for true and 31 for false, so
        // it stays consistent with equals.
        result = 31 * result + (getNeedVpnPermission() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VpnConnectionFragmentArgs{"
                + "needVpnPermission=" + getNeedVpnPermission()
                + "}";
    }

    public static final class Builder {

        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(VpnConnectionFragmentArgs original) {
            // Starts from a copy of the other instance's map, so editing this builder leaves the
            // original unchanged.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public VpnConnectionFragmentArgs build() {
            VpnConnectionFragmentArgs result = new VpnConnectionFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setNeedVpnPermission(boolean needVpnPermission) {
            this.arguments.put("needVpnPermission", needVpnPermission);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedVpnPermission() {
            return (boolean) arguments.get("needVpnPermission");
        }
    }
}
