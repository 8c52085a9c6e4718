/*
 * Builds navigation requests from the certificates screen to three destinations, each named by an
 * action id from R. Two of them carry no arguments and are plain ActionOnlyNavDirections. The
 * certificate-chain destination returns a mutable object whose chained setters store storageType,
 * storeType and alias in a map. Its getArguments turns that map into the Bundle the navigation
 * library passes on, using an empty string for any setter that was not called. Only getArguments
 * applies those defaults; the getters return the raw map values.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.alrotia.cspNavigationMenu.R;

public class CertificatesFragmentDirections {
    /**
     * Private, so the class is used only through its static factory methods.
     */
    private CertificatesFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionCertificatesFragmentToCertificateActionsFragment() {
        // Only the action id is set; the library's ActionOnlyNavDirections supplies an empty
        // argument Bundle.
        return new ActionOnlyNavDirections(R.id.action_certificatesFragment_to_certificateActionsFragment);
    }

    @NonNull
    public static ActionCertificatesFragmentToCertificateChainFragment actionCertificatesFragmentToCertificateChainFragment(
            ) {
        // Each call returns a new, empty instance, so values set on one request do not carry over
        // into another.
        return new ActionCertificatesFragmentToCertificateChainFragment();
    }

    @NonNull
    public static NavDirections actionCertificatesFragmentToInstallingCertificateFragment() {
        return new ActionOnlyNavDirections(R.id.action_certificatesFragment_to_installingCertificateFragment);
    }

    /**
     * Pairs the chain action id with three string arguments. equals and hashCode cover both, so
     * two requests with the same values compare equal.
     */
    public static class ActionCertificatesFragmentToCertificateChainFragment implements NavDirections {
        /**
         * Holds only the keys whose setter was called; getArguments fills in the rest.
         */
        private final HashMap arguments = new HashMap();

        private ActionCertificatesFragmentToCertificateChainFragment() {
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionCertificatesFragmentToCertificateChainFragment setStorageType(
                @NonNull String storageType) {
            // A null is rejected at the call site, while a value never set is simply left out of
            // the map and later becomes the empty string.
            if (storageType == null) {
                throw new IllegalArgumentException("Argument \"storageType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("storageType", storageType);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionCertificatesFragmentToCertificateChainFragment setStoreType(
                @NonNull String storeType) {
            if (storeType == null) {
                throw new IllegalArgumentException("Argument \"storeType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("storeType", storeType);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionCertificatesFragmentToCertificateChainFragment setAlias(
                @NonNull String alias) {
            if (alias == null) {
                throw new IllegalArgumentException("Argument \"alias\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("alias", alias);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Each missing key defaults to the empty string; for example setting only
            // setAlias("x") yields storageType "", storeType "" and alias "x".
            if (arguments.containsKey("storageType")) {
                String storageType = (String) arguments.get("storageType");
                __result.putString("storageType", storageType);
            } else {
                __result.putString("storageType", "");
            }
            if (arguments.containsKey("storeType")) {
                String storeType = (String) arguments.get("storeType");
                __result.putString("storeType", storeType);
            } else {
                __result.putString("storeType", "");
            }
            if (arguments.containsKey("alias")) {
                String alias = (String) arguments.get("alias");
                __result.putString("alias", alias);
            } else {
                __result.putString("alias", "");
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The same id for every instance, since the action id is fixed for this class.
            return R.id.action_certificatesFragment_to_certificateChainFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getStorageType() {
            // Returns null, not the empty default, when setStorageType was never called, because
            // only getArguments applies defaults.
            return (String) arguments.get("storageType");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getStoreType() {
            return (String) arguments.get("storeType");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getAlias() {
            return (String) arguments.get("alias");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionCertificatesFragmentToCertificateChainFragment that = (ActionCertificatesFragmentToCertificateChainFragment) object;
            if (arguments.containsKey("storageType") != that.arguments.containsKey("storageType")) {
                return false;
            }
            // The comparison is null-safe because a key that was never set makes the getter return
            // null on both sides.
            if (getStorageType() != null ? !getStorageType().equals(that.getStorageType()) : that.getStorageType() != null) {
                return false;
            }
            if (arguments.containsKey("storeType") != that.arguments.containsKey("storeType")) {
                return false;
            }
            if (getStoreType() != null ? !getStoreType().equals(that.getStoreType()) : that.getStoreType() != null) {
                return false;
            }
            if (arguments.containsKey("alias") != that.arguments.containsKey("alias")) {
                return false;
            }
            if (getAlias() != null ? !getAlias().equals(that.getAlias()) : that.getAlias() != null) {
                return false;
            }
            // The action id also takes part in equality, although every instance of this class has
            // the same one.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getStorageType() != null ? getStorageType().hashCode() : 0);
            result = 31 * result + (getStoreType() != null ? getStoreType().hashCode() : 0);
            result = 31 * result + (getAlias() != null ? getAlias().hashCode() : 0);
            // Folds the action id in last, matching the fields compared in equals.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the raw map values, so an unset argument shows as null here while the Bundle
            // would carry the empty string.
            return "ActionCertificatesFragmentToCertificateChainFragment(actionId=" + getActionId() + "){"
                    + "storageType=" + getStorageType()
                    + ", storeType=" + getStoreType()
                    + ", alias=" + getAlias()
                    + "}";
        }
    }
}
