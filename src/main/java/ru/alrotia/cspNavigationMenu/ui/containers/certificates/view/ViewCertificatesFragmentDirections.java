/*
 * Builds the navigation action from this screen to the chain screen. Three string arguments, the
 * storage type, the store type and the alias, are set through chained setters that reject null and
 * are held in a map. getArguments turns that map into a Bundle and fills in any argument that was
 * never set with an empty string. equals, hashCode and toString compare, hash and print the three
 * arguments together with the action id.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.alrotia.cspNavigationMenu.R;

public class ViewCertificatesFragmentDirections {
  /**
   * Only the static factory below is meant to be used; the class holds no state.
   */
  private ViewCertificatesFragmentDirections() {
  }

  @NonNull
  public static ActionViewCertificatesFragmentToCertificateChainFragment actionViewCertificatesFragmentToCertificateChainFragment(
      ) {
    // Returns an action with no arguments set; until the setters are called, getArguments supplies
    // empty strings.
    return new ActionViewCertificatesFragmentToCertificateChainFragment();
  }

  public static class ActionViewCertificatesFragmentToCertificateChainFragment implements NavDirections {
    /**
     * Holds only the arguments whose setters were called; presence of a key is what tells
     * getArguments and equals whether an argument was set.
     */
    private final HashMap arguments = new HashMap();

    private ActionViewCertificatesFragmentToCertificateChainFragment() {
    }

    @NonNull
    public ActionViewCertificatesFragmentToCertificateChainFragment setStorageType(
        @NonNull String storageType) {
      // Fails at once on null instead of storing it, so the Bundle can never carry a null storage
      // type from this setter.
      if (storageType == null) {
        throw new IllegalArgumentException("Argument \"storageType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("storageType", storageType);
      return this;
    }

    @NonNull
    public ActionViewCertificatesFragmentToCertificateChainFragment setStoreType(
        @NonNull String storeType) {
      if (storeType == null) {
        throw new IllegalArgumentException("Argument \"storeType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("storeType", storeType);
      return this;
    }

    @NonNull
    public ActionViewCertificatesFragmentToCertificateChainFragment setAlias(@NonNull String alias) {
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
      // Each key is always written, so the destination sees all three; example: after only
      // setAlias("a") the Bundle holds storageType "", storeType "", alias "a".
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

    @Override
    public int getActionId() {
      return R.id.action_viewCertificatesFragment_to_certificateChainFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStorageType() {
      // Reads the raw map, unlike getArguments, which substitutes an empty string for an argument
      // that was never set.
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionViewCertificatesFragmentToCertificateChainFragment that = (ActionViewCertificatesFragmentToCertificateChainFragment) object;
      // Checks presence first, so an action where an argument was set and one where it was not are
      // unequal even when both getters yield the same value.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A polynomial hash with base 31 over the three values and the action id; with nothing set
      // it gives 1, 31, 961, 29791, then 923521 plus the action id.
      result = 31 * result + (getStorageType() != null ? getStorageType().hashCode() : 0);
      result = 31 * result + (getStoreType() != null ? getStoreType().hashCode() : 0);
      result = 31 * result + (getAlias() != null ? getAlias().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionViewCertificatesFragmentToCertificateChainFragment(actionId=" + getActionId() + "){"
          + "storageType=" + getStorageType()
          + ", storeType=" + getStoreType()
          + ", alias=" + getAlias()
          + "}";
    }
  }
}
