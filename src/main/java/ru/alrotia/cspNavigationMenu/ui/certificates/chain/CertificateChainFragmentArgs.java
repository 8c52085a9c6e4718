/*
 * Holds the three string navigation arguments of the certificate chain screen, storageType,
 * storeType and alias, in a map keyed by those names. It converts them to and from a Bundle or a
 * SavedStateHandle. Both readers put all three keys: an empty string for a missing key, and an
 * IllegalArgumentException for a key that is present with a null value. The Builder collects
 * values with null checks, and build() copies its map into a new instance.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class CertificateChainFragmentArgs {
    /**
     * Raw map from argument name to String value; every getter casts the entry back to String and
     * returns null for a key that was never put.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private constructors: instances come only from the two static readers, which start empty, or
     * from Builder.build(), which copies its map.
     */
    private CertificateChainFragmentArgs() {
    }

    private CertificateChainFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static CertificateChainFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CertificateChainFragmentArgs __result = new CertificateChainFragmentArgs();
        // Sets this class's loader on the bundle before reading, so any values unmarshalled from
        // it resolve classes through that loader.
        bundle.setClassLoader(CertificateChainFragmentArgs.class.getClassLoader());
        // A present key must hold a non-null value or construction fails; an absent key is stored
        // as an empty string. For example, a bundle with only alias set gives storageType and
        // storeType as empty strings.
        if (bundle.containsKey("storageType")) {
            String storageType;
            storageType = bundle.getString("storageType");
            if (storageType == null) {
                throw new IllegalArgumentException("Argument \"storageType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("storageType", storageType);
        } else {
            __result.arguments.put("storageType", "");
        }
        if (bundle.containsKey("storeType")) {
            String storeType;
            storeType = bundle.getString("storeType");
            if (storeType == null) {
                throw new IllegalArgumentException("Argument \"storeType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("storeType", storeType);
        } else {
            __result.arguments.put("storeType", "");
        }
        if (bundle.containsKey("alias")) {
            String alias;
            alias = bundle.getString("alias");
            if (alias == null) {
                throw new IllegalArgumentException("Argument \"alias\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("alias", alias);
        } else {
            __result.arguments.put("alias", "");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static CertificateChainFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        CertificateChainFragmentArgs __result = new CertificateChainFragmentArgs();
        // Same rules as fromBundle, but reading from a SavedStateHandle, whose stored object is
        // taken as a String.
        if (savedStateHandle.contains("storageType")) {
            String storageType;
            storageType = savedStateHandle.get("storageType");
            if (storageType == null) {
                throw new IllegalArgumentException("Argument \"storageType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("storageType", storageType);
        } else {
            __result.arguments.put("storageType", "");
        }
        if (savedStateHandle.contains("storeType")) {
            String storeType;
            storeType = savedStateHandle.get("storeType");
            if (storeType == null) {
                throw new IllegalArgumentException("Argument \"storeType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("storeType", storeType);
        } else {
            __result.arguments.put("storeType", "");
        }
        if (savedStateHandle.contains("alias")) {
            String alias;
            alias = savedStateHandle.get("alias");
            if (alias == null) {
                throw new IllegalArgumentException("Argument \"alias\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("alias", alias);
        } else {
            __result.arguments.put("alias", "");
        }
        return __result;
    }

    /**
     * For instances from either reader this value is always set; for a Builder-built instance
     * without setStorageType, the map lookup returns null.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getStorageType() {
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
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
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

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("storageType")) {
            String storageType = (String) arguments.get("storageType");
            __result.set("storageType", storageType);
        } else {
            __result.set("storageType", "");
        }
        if (arguments.containsKey("storeType")) {
            String storeType = (String) arguments.get("storeType");
            __result.set("storeType", storeType);
        } else {
            __result.set("storeType", "");
        }
        if (arguments.containsKey("alias")) {
            String alias = (String) arguments.get("alias");
            __result.set("alias", alias);
        } else {
            __result.set("alias", "");
        }
        return __result;
    }

    /**
     * Equal only if, for each of the three names, both instances have or both lack the key and
     * their values are equal, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CertificateChainFragmentArgs that = (CertificateChainFragmentArgs) object;
        if (arguments.containsKey("storageType") != that.arguments.containsKey("storageType")) {
            return false;
        }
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
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three values with multiplier 31, null counting as 0. With value hashes h1, h2
        // and h3 the result is 29791 + 961*h1 + 31*h2 + h3 in int arithmetic, where overflow wraps
        // silently.
        int __result = 1;
        __result = 31 * __result + (getStorageType() != null ? getStorageType().hashCode() : 0);
        __result = 31 * __result + (getStoreType() != null ? getStoreType().hashCode() : 0);
        __result = 31 * __result + (getAlias() != null ? getAlias().hashCode() : 0);
        return __result;
    }

    @Override
    public String toString() {
        // Example: values A, B and C print as CertificateChainFragmentArgs{storageType=A,
        // storeType=B, alias=C}.
        return "CertificateChainFragmentArgs{"
                + "storageType=" + getStorageType()
                + ", storeType=" + getStoreType()
                + ", alias=" + getAlias()
                + "}";
    }

    /**
     * Mutable collector of argument values; the no-argument form starts empty, and the copy form
     * starts from another instance's map.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(@NonNull CertificateChainFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public CertificateChainFragmentArgs build() {
            // The private constructor copies the map, so the result is detached from this Builder
            // and later setter calls do not change it.
            CertificateChainFragmentArgs result = new CertificateChainFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setStorageType(@NonNull String storageType) {
            // The explicit null check enforces the @NonNull annotation at runtime, because Java
            // callers can still pass null; the setter returns this for chaining.
            if (storageType == null) {
                throw new IllegalArgumentException("Argument \"storageType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("storageType", storageType);
            return this;
        }

        @NonNull
        public Builder setStoreType(@NonNull String storeType) {
            if (storeType == null) {
                throw new IllegalArgumentException("Argument \"storeType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("storeType", storeType);
            return this;
        }

        @NonNull
        public Builder setAlias(@NonNull String alias) {
            if (alias == null) {
                throw new IllegalArgumentException("Argument \"alias\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("alias", alias);
            return this;
        }

        /**
         * Builder getters return null for keys not yet set, unlike instances from the static
         * readers, which always hold all three keys.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public String getStorageType() {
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
    }
}
