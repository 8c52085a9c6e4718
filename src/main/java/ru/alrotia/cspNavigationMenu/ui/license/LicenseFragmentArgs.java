/*
 * Typed holder for LicenseFragment's two navigation arguments, productVersionIsVisible and
 * serialNumber, kept in a HashMap keyed by their names. Instances are read from a Bundle or
 * SavedStateHandle, or assembled through Builder, and can be written back to either form. Reading
 * and writing fill a missing productVersionIsVisible with false and a missing serialNumber with
 * the empty string, and a null serialNumber is rejected with IllegalArgumentException.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class LicenseFragmentArgs {
  /**
   * Getters cast and unbox from this map, so getProductVersionIsVisible throws
   * NullPointerException if the key was never stored; that can happen only for instances built
   * from a Builder whose setter was not called.
   */
  private final HashMap arguments = new HashMap<>();

  private LicenseFragmentArgs() {
  }

  private LicenseFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the Builder's map do not affect this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull()
  public static LicenseFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LicenseFragmentArgs __result = new LicenseFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its values.
    bundle.setClassLoader(LicenseFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productVersionIsVisible")) {
      boolean productVersionIsVisible;
      productVersionIsVisible = bundle.getBoolean("productVersionIsVisible");
      __result.arguments.put("productVersionIsVisible", productVersionIsVisible);
    } else {
      // A missing key becomes false here.
      __result.arguments.put("productVersionIsVisible", false);
    }
    if (bundle.containsKey("serialNumber")) {
      String serialNumber;
      serialNumber = bundle.getString("serialNumber");
      if (serialNumber == null) {
        throw new IllegalArgumentException("Argument \"serialNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serialNumber", serialNumber);
    } else {
      __result.arguments.put("serialNumber", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull()
  public static LicenseFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LicenseFragmentArgs __result = new LicenseFragmentArgs();
    if (savedStateHandle.contains("productVersionIsVisible")) {
      Boolean productVersionIsVisible;
      productVersionIsVisible = savedStateHandle.get("productVersionIsVisible");
      // Unboxing makes this line throw NullPointerException if the handle stores null under this
      // key.
      productVersionIsVisible.booleanValue();
      __result.arguments.put("productVersionIsVisible", productVersionIsVisible);
    } else {
      __result.arguments.put("productVersionIsVisible", false);
    }
    if (savedStateHandle.contains("serialNumber")) {
      String serialNumber;
      serialNumber = savedStateHandle.get("serialNumber");
      if (serialNumber == null) {
        throw new IllegalArgumentException("Argument \"serialNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("serialNumber", serialNumber);
    } else {
      __result.arguments.put("serialNumber", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getProductVersionIsVisible() {
    return (boolean) arguments.get("productVersionIsVisible");
  }

  @SuppressWarnings("unchecked")
  @NonNull()
  public String getSerialNumber() {
    return (String) arguments.get("serialNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull()
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always writes both keys, using the same false and empty-string defaults when a key is
    // absent, so fromBundle of the result yields equal arguments.
    if (arguments.containsKey("productVersionIsVisible")) {
      boolean productVersionIsVisible = (boolean) arguments.get("productVersionIsVisible");
      __result.putBoolean("productVersionIsVisible", productVersionIsVisible);
    } else {
      __result.putBoolean("productVersionIsVisible", false);
    }
    if (arguments.containsKey("serialNumber")) {
      String serialNumber = (String) arguments.get("serialNumber");
      __result.putString("serialNumber", serialNumber);
    } else {
      __result.putString("serialNumber", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull()
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle for a SavedStateHandle.
    if (arguments.containsKey("productVersionIsVisible")) {
      boolean productVersionIsVisible = (boolean) arguments.get("productVersionIsVisible");
      __result.set("productVersionIsVisible", productVersionIsVisible);
    } else {
      __result.set("productVersionIsVisible", false);
    }
    if (arguments.containsKey("serialNumber")) {
      String serialNumber = (String) arguments.get("serialNumber");
      __result.set("serialNumber", serialNumber);
    } else {
      __result.set("serialNumber", "");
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
    LicenseFragmentArgs that = (LicenseFragmentArgs) object;
    // Two instances are equal when each key is present in both or in neither and the values match.
    if (arguments.containsKey("productVersionIsVisible") != that.arguments.containsKey("productVersionIsVisible")) {
      return false;
    }
    if (getProductVersionIsVisible() != that.getProductVersionIsVisible()) {
      return false;
    }
    if (arguments.containsKey("serialNumber") != that.arguments.containsKey("serialNumber")) {
      return false;
    }
    if (getSerialNumber() != null ? !getSerialNumber().equals(that.getSerialNumber()) : that.getSerialNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines both values with the multiplier 31: for true and an empty serial number the result
    // is 31 * (31 * 1 + 1) + 0 = 992.
    result = 31 * result + (getProductVersionIsVisible() ? 1 : 0);
    result = 31 * result + (getSerialNumber() != null ? getSerialNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LicenseFragmentArgs{"
        + "productVersionIsVisible=" + getProductVersionIsVisible()
        + ", serialNumber=" + getSerialNumber()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap<>();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull LicenseFragmentArgs original) {
      // Starts from a copy of an existing instance's values.
      this.arguments.putAll(original.arguments);
    }

    @NonNull()
    @SuppressWarnings("unchecked")
    public LicenseFragmentArgs build() {
      LicenseFragmentArgs result = new LicenseFragmentArgs(arguments);
      return result;
    }

    @NonNull()
    @SuppressWarnings("unchecked")
    public Builder setProductVersionIsVisible(boolean productVersionIsVisible) {
      this.arguments.put("productVersionIsVisible", productVersionIsVisible);
      return this;
    }

    @NonNull()
    @SuppressWarnings("unchecked")
    public Builder setSerialNumber(@NonNull String serialNumber) {
      // Null is rejected explicitly because the @NonNull annotation is not enforced at run time.
      if (serialNumber == null) {
        throw new IllegalArgumentException("Argument \"serialNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("serialNumber", serialNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getProductVersionIsVisible() {
      // Unboxes like the outer getter, so it throws NullPointerException until
      // setProductVersionIsVisible has been called or the values were copied from an instance.
      return (boolean) arguments.get("productVersionIsVisible");
    }

    @SuppressWarnings("unchecked")
    @NonNull()
    public String getSerialNumber() {
      return (String) arguments.get("serialNumber");
    }
  }
}
