/*
 * Builds the navigation action from the server list to the VPN configuration screen, with four
 * optional arguments kept in a map. Setters fill the map and return the same object for chaining.
 * getArguments turns the map into a Bundle, putting a default for each argument never set. equals,
 * hashCode and toString read the same values through the getters.
 */
package ru.alrotia.NGateR2.ui.server;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ru.alrotia.NGateR2.R;

public class ServerSelectionFragmentDirections {
  private ServerSelectionFragmentDirections() {
  }

  @NonNull
  public static ActionServerSelectionFragmentToVpnConfigurationFragment actionServerSelectionFragmentToVpnConfigurationFragment(
      ) {
    // Every call returns a fresh action with no arguments set.
    return new ActionServerSelectionFragmentToVpnConfigurationFragment();
  }

  public static class ActionServerSelectionFragmentToVpnConfigurationFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; a key is present only after its setter has run.
     */
    private final HashMap arguments = new HashMap();

    private ActionServerSelectionFragmentToVpnConfigurationFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionServerSelectionFragmentToVpnConfigurationFragment setProfileName(
        @NonNull String profileName) {
      // The @NonNull annotation is not enforced by the compiler, so null is rejected here with
      // IllegalArgumentException.
      if (profileName == null) {
        throw new IllegalArgumentException("Argument \"profileName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("profileName", profileName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionServerSelectionFragmentToVpnConfigurationFragment setType(int type) {
      this.arguments.put("type", type);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionServerSelectionFragmentToVpnConfigurationFragment setServerURI(
        @NonNull String serverURI) {
      // Same null rejection as setProfileName.
      if (serverURI == null) {
        throw new IllegalArgumentException("Argument \"serverURI\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serverURI", serverURI);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionServerSelectionFragmentToVpnConfigurationFragment setIsRestrictions(
        boolean isRestrictions) {
      // Stored boxed as a Boolean.
      this.arguments.put("isRestrictions", isRestrictions);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Example: after only setType(2), the Bundle holds profileName "", type 2, serverURI "" and
      // isRestrictions false.
      Bundle __result = new Bundle();
      if (arguments.containsKey("profileName")) {
        String profileName = (String) arguments.get("profileName");
        __result.putString("profileName", profileName);
      } else {
        __result.putString("profileName", "");
      }
      if (arguments.containsKey("type")) {
        int type = (int) arguments.get("type");
        __result.putInt("type", type);
      } else {
        __result.putInt("type", 0);
      }
      if (arguments.containsKey("serverURI")) {
        String serverURI = (String) arguments.get("serverURI");
        __result.putString("serverURI", serverURI);
      } else {
        __result.putString("serverURI", "");
      }
      if (arguments.containsKey("isRestrictions")) {
        boolean isRestrictions = (boolean) arguments.get("isRestrictions");
        __result.putBoolean("isRestrictions", isRestrictions);
      } else {
        __result.putBoolean("isRestrictions", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProfileName() {
      return (String) arguments.get("profileName");
    }

    @SuppressWarnings("unchecked")
    public int getType() {
      // Unboxes the stored Integer, so setType must have been called first or this throws
      // NullPointerException.
      return (int) arguments.get("type");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServerURI() {
      return (String) arguments.get("serverURI");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsRestrictions() {
      // Likewise needs setIsRestrictions to have run before it is read.
      return (boolean) arguments.get("isRestrictions");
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
      ActionServerSelectionFragmentToVpnConfigurationFragment that = (ActionServerSelectionFragmentToVpnConfigurationFragment) object;
      // Argument presence is compared before the values, so an unset argument never equals one set
      // explicitly to its default.
      if (arguments.containsKey("profileName") != that.arguments.containsKey("profileName")) {
        return false;
      }
      if (getProfileName() != null ? !getProfileName().equals(that.getProfileName()) : that.getProfileName() != null) {
        return false;
      }
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != that.getType()) {
        return false;
      }
      if (arguments.containsKey("serverURI") != that.arguments.containsKey("serverURI")) {
        return false;
      }
      if (getServerURI() != null ? !getServerURI().equals(that.getServerURI()) : that.getServerURI() != null) {
        return false;
      }
      if (arguments.containsKey("isRestrictions") != that.arguments.containsKey("isRestrictions")) {
        return false;
      }
      if (getIsRestrictions() != that.getIsRestrictions()) {
        return false;
      }
      // The action id is compared too, after all four arguments match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A 31-multiplier fold over the four arguments and the action id. Example: starting from 1,
      // a profile hash of 0 then type 2 gives 31*1+0 = 31 and 31*31+2 = 963, before the URI, flag
      // and id are folded in.
      int result = 1;
      result = 31 * result + (getProfileName() != null ? getProfileName().hashCode() : 0);
      result = 31 * result + getType();
      result = 31 * result + (getServerURI() != null ? getServerURI().hashCode() : 0);
      // true contributes 1 and false contributes 0.
      result = 31 * result + (getIsRestrictions() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output lists the action id first, then each argument as name=value inside braces.
      return "ActionServerSelectionFragmentToVpnConfigurationFragment(actionId=" + getActionId() + "){"
          + "profileName=" + getProfileName()
          + ", type=" + getType()
          + ", serverURI=" + getServerURI()
          + ", isRestrictions=" + getIsRestrictions()
          + "}";
    }

    @Override
    public int getActionId() {
      // Always the same navigation action id, whatever arguments are set; NavController.navigate
      // uses it together with getArguments.
      return R.id.action_serverSelectionFragment_to_vpnConfigurationFragment;
    }
  }
}
