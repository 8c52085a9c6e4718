/*
 * Holds the four arguments for the VPN configuration screen (profile name, type, server URI and
 * restrictions flag) in a string-keyed map, and converts them to and from a Bundle or a
 * SavedStateHandle. fromBundle and fromSavedStateHandle read each key. They reject an explicit
 * null for the two strings and put a default ("", 0, "", false) for any absent key, so the
 * instances they return always hold all four keys. The Builder fills its own map, either empty or
 * copied from an existing instance, and build hands that map to the private constructor, which
 * copies it. toBundle and toSavedStateHandle write the same keys back, using the same defaults for
 * any key the map lacks.
 */
package ru.alrotia.NGateR2.ui.vpnConfiguration;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class VpnConfigurationFragmentArgs {
  /**
   * Raw map from argument key to a boxed value: String for profileName and serverURI, Integer for
   * type and Boolean for isRestrictions. The getters cast entries back to exactly these types.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance used by fromBundle and fromSavedStateHandle, which then put every key.
   */
  private VpnConfigurationFragmentArgs() {
  }

  /**
   * Copies the entries of the given map, so later puts on a Builder's map do not change an
   * instance that was already built.
   */
  @SuppressWarnings("unchecked")
  private VpnConfigurationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VpnConfigurationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VpnConfigurationFragmentArgs __result = new VpnConfigurationFragmentArgs();
    // Sets the class loader the bundle uses for its values before any key is read.
    bundle.setClassLoader(VpnConfigurationFragmentArgs.class.getClassLoader());
    // A present key holding a null string is rejected, while a missing key gets the empty string.
    // For example, a bundle holding only type=2 yields profileName "", type 2, serverURI "" and
    // isRestrictions false.
    if (bundle.containsKey("profileName")) {
      String profileName;
      profileName = bundle.getString("profileName");
      if (profileName == null) {
        throw new IllegalArgumentException("Argument \"profileName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("profileName", profileName);
    } else {
      __result.arguments.put("profileName", "");
    }
    if (bundle.containsKey("type")) {
      int type;
      // getInt and getBoolean return primitives, so these two keys need no null check.
      type = bundle.getInt("type");
      __result.arguments.put("type", type);
    } else {
      __result.arguments.put("type", 0);
    }
    if (bundle.containsKey("serverURI")) {
      String serverURI;
      serverURI = bundle.getString("serverURI");
      if (serverURI == null) {
        throw new IllegalArgumentException("Argument \"serverURI\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serverURI", serverURI);
    } else {
      __result.arguments.put("serverURI", "");
    }
    if (bundle.containsKey("isRestrictions")) {
      boolean isRestrictions;
      isRestrictions = bundle.getBoolean("isRestrictions");
      __result.arguments.put("isRestrictions", isRestrictions);
    } else {
      __result.arguments.put("isRestrictions", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VpnConfigurationFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VpnConfigurationFragmentArgs __result = new VpnConfigurationFragmentArgs();
    // Same key-by-key rules as fromBundle, reading from the handle instead. No class loader step
    // is involved here.
    if (savedStateHandle.contains("profileName")) {
      String profileName;
      profileName = savedStateHandle.get("profileName");
      if (profileName == null) {
        throw new IllegalArgumentException("Argument \"profileName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("profileName", profileName);
    } else {
      __result.arguments.put("profileName", "");
    }
    if (savedStateHandle.contains("type")) {
      int type;
      // The stored value is unboxed to int, so the handle must hold an Integer under this key.
      type = savedStateHandle.get("type");
      __result.arguments.put("type", type);
    } else {
      __result.arguments.put("type", 0);
    }
    if (savedStateHandle.contains("serverURI")) {
      String serverURI;
      serverURI = savedStateHandle.get("serverURI");
      if (serverURI == null) {
        throw new IllegalArgumentException("Argument \"serverURI\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serverURI", serverURI);
    } else {
      __result.arguments.put("serverURI", "");
    }
    if (savedStateHandle.contains("isRestrictions")) {
      boolean isRestrictions;
      isRestrictions = savedStateHandle.get("isRestrictions");
      __result.arguments.put("isRestrictions", isRestrictions);
    } else {
      __result.arguments.put("isRestrictions", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getProfileName() {
    return (String) arguments.get("profileName");
  }

  /**
   * The int and boolean getters unbox the map entry, so they need the key to be present.
   * fromBundle and fromSavedStateHandle always put it; a Builder only does so when the matching
   * setter was called or an instance was copied.
   */
  @SuppressWarnings("unchecked")
  public int getType() {
    return (int) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getServerURI() {
    return (String) arguments.get("serverURI");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsRestrictions() {
    return (boolean) arguments.get("isRestrictions");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Missing keys are written with the same defaults that fromBundle supplies, so reading the
    // bundle back with fromBundle yields the same values.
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle key by key, writing into a new SavedStateHandle.
    if (arguments.containsKey("profileName")) {
      String profileName = (String) arguments.get("profileName");
      __result.set("profileName", profileName);
    } else {
      __result.set("profileName", "");
    }
    if (arguments.containsKey("type")) {
      int type = (int) arguments.get("type");
      __result.set("type", type);
    } else {
      __result.set("type", 0);
    }
    if (arguments.containsKey("serverURI")) {
      String serverURI = (String) arguments.get("serverURI");
      __result.set("serverURI", serverURI);
    } else {
      __result.set("serverURI", "");
    }
    if (arguments.containsKey("isRestrictions")) {
      boolean isRestrictions = (boolean) arguments.get("isRestrictions");
      __result.set("isRestrictions", isRestrictions);
    } else {
      __result.set("isRestrictions", false);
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
    VpnConfigurationFragmentArgs that = (VpnConfigurationFragmentArgs) object;
    // Two instances differ if one holds a key the other lacks, even when the getters would report
    // the same value. Only after the presence check matches are the values compared, one key at a
    // time.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and folds each value in with multiplier 31, counting false as 0. For all
    // defaults ("" hashes to 0, type 0, false) the steps give 31, 961, 29791 and 923521. Key
    // presence is not part of the hash, which still agrees with equals.
    int result = 1;
    result = 31 * result + (getProfileName() != null ? getProfileName().hashCode() : 0);
    result = 31 * result + getType();
    result = 31 * result + (getServerURI() != null ? getServerURI().hashCode() : 0);
    result = 31 * result + (getIsRestrictions() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VpnConfigurationFragmentArgs{"
        + "profileName=" + getProfileName()
        + ", type=" + getType()
        + ", serverURI=" + getServerURI()
        + ", isRestrictions=" + getIsRestrictions()
        + "}";
  }

  /**
   * Collects argument values before build. Keys whose setter was not called stay absent rather
   * than defaulted, and the two string setters reject null.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(VpnConfigurationFragmentArgs original) {
      // Copies the entries, so setters on this builder leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public VpnConfigurationFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and built again
      // without altering instances returned earlier.
      VpnConfigurationFragmentArgs result = new VpnConfigurationFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProfileName(@NonNull String profileName) {
      if (profileName == null) {
        throw new IllegalArgumentException("Argument \"profileName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("profileName", profileName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setType(int type) {
      this.arguments.put("type", type);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setServerURI(@NonNull String serverURI) {
      if (serverURI == null) {
        throw new IllegalArgumentException("Argument \"serverURI\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serverURI", serverURI);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsRestrictions(boolean isRestrictions) {
      this.arguments.put("isRestrictions", isRestrictions);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProfileName() {
      return (String) arguments.get("profileName");
    }

    /**
     * Reads the builder's current map. getType and getIsRestrictions need their key to have been
     * set first, either by a setter or by copying an instance.
     */
    @SuppressWarnings("unchecked")
    public int getType() {
      return (int) arguments.get("type");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getServerURI() {
      return (String) arguments.get("serverURI");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsRestrictions() {
      return (boolean) arguments.get("isRestrictions");
    }
  }
}
