/*
 * Carries four navigation arguments for the key containers screen in one string-keyed map: a flag
 * for swapping the create button for PFX import, two counters named totalNR and seqNR, and a
 * content string. fromBundle and fromSavedStateHandle fill that map and substitute false, 0, 0 and
 * an empty string for any absent key. toBundle and toSavedStateHandle write the map back under the
 * same keys with the same defaults. The typed getters cast map entries back, and Builder assembles
 * or edits a copy of the map before build wraps it in a new instance.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class KeyContainersFragmentArgs {
  /**
   * Raw map keyed by argument name, holding boxed Boolean, Integer or String values that every
   * getter casts back to its type.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which then put every key themselves.
   */
  private KeyContainersFragmentArgs() {
  }

  /**
   * Copies the entries, so setters called on a Builder after build do not change the instance
   * already built.
   */
  private KeyContainersFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs fromBundle(Bundle bundle) {
    ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs args = new ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its contents, before any key is
    // read.
    bundle.setClassLoader(ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs.class.getClassLoader());
    boolean replaceCreateButton;
    // An absent key falls back to false through an explicit branch, so the map always ends up
    // holding a value for this key.
    if (bundle.containsKey("replaceCreateButtonWithImportPFX")) {
      replaceCreateButton = bundle.getBoolean("replaceCreateButtonWithImportPFX");
      args.arguments.put("replaceCreateButtonWithImportPFX", replaceCreateButton);
    } else {
      args.arguments.put("replaceCreateButtonWithImportPFX", false);
    }

    // Shared local, reused for seqNR below.
    int number;
    if (bundle.containsKey("totalNR")) {
      number = bundle.getInt("totalNR");
      args.arguments.put("totalNR", number);
    } else {
      args.arguments.put("totalNR", 0);
    }

    if (bundle.containsKey("seqNR")) {
      number = bundle.getInt("seqNR");
      args.arguments.put("seqNR", number);
    } else {
      args.arguments.put("seqNR", 0);
    }

    String content;
    // A key present with a null value is rejected rather than replaced by the empty default, so
    // only a missing key yields "".
    if (bundle.containsKey("content")) {
      content = bundle.getString("content");
      // getString returns null both for a stored null and for a non-String value under this key,
      // so either case ends in the exception.
      if (content == null) {
        throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
      }

      args.arguments.put("content", content);
    } else {
      args.arguments.put("content", "");
    }

    return args;
  }

  public static ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs fromSavedStateHandle(SavedStateHandle handle) {
    ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs args = new ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs();
    Integer seqNumber;
    Boolean replaceCreateButton;
    if (handle.contains("replaceCreateButtonWithImportPFX")) {
      // The cast throws ClassCastException if the handle holds another type under this key.
      replaceCreateButton = (Boolean)handle.get("replaceCreateButtonWithImportPFX");
      // The discarded unboxing throws NullPointerException when the stored value is null, so a
      // null flag cannot enter the map.
      replaceCreateButton.booleanValue();
      args.arguments.put("replaceCreateButtonWithImportPFX", replaceCreateButton);
    } else {
      args.arguments.put("replaceCreateButtonWithImportPFX", false);
    }

    Integer totalNumber;
    if (handle.contains("totalNR")) {
      totalNumber = (Integer)handle.get("totalNR");
      // Same null rejection by unboxing as for the flag above.
      totalNumber.intValue();
      args.arguments.put("totalNR", totalNumber);
    } else {
      args.arguments.put("totalNR", 0);
    }

    if (handle.contains("seqNR")) {
      seqNumber = (Integer)handle.get("seqNR");
      seqNumber.intValue();
      args.arguments.put("seqNR", seqNumber);
    } else {
      args.arguments.put("seqNR", 0);
    }

    String content;
    if (handle.contains("content")) {
      // The cast throws ClassCastException if the handle holds a non-String value under this key.
      content = (String)handle.get("content");
      if (content == null) {
        throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
      }

      args.arguments.put("content", content);
    } else {
      args.arguments.put("content", "");
    }

    return args;
  }

  /**
   * Unboxes the stored Boolean; if the key is missing, which can happen only through a Builder
   * that never set it, this throws NullPointerException.
   */
  public boolean getReplaceCreateButtonWithImportPFX() {
    return (Boolean)this.arguments.get("replaceCreateButtonWithImportPFX");
  }

  public int getTotalNR() {
    return (Integer)this.arguments.get("totalNR");
  }

  public int getSeqNR() {
    return (Integer)this.arguments.get("seqNR");
  }

  public String getContent() {
    return (String)this.arguments.get("content");
  }

  /**
   * The else branches matter only for instances built from a Builder that skipped some setter;
   * objects from fromBundle or fromSavedStateHandle always hold all four keys.
   */
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    if (this.arguments.containsKey("replaceCreateButtonWithImportPFX")) {
      boolean replaceCreateButton = (Boolean)this.arguments.get("replaceCreateButtonWithImportPFX");
      bundle.putBoolean("replaceCreateButtonWithImportPFX", replaceCreateButton);
    } else {
      bundle.putBoolean("replaceCreateButtonWithImportPFX", false);
    }

    if (this.arguments.containsKey("totalNR")) {
      int totalNumber = (Integer)this.arguments.get("totalNR");
      bundle.putInt("totalNR", totalNumber);
    } else {
      bundle.putInt("totalNR", 0);
    }

    if (this.arguments.containsKey("seqNR")) {
      int seqNumber = (Integer)this.arguments.get("seqNR");
      bundle.putInt("seqNR", seqNumber);
    } else {
      bundle.putInt("seqNR", 0);
    }

    if (this.arguments.containsKey("content")) {
      String content = (String)this.arguments.get("content");
      bundle.putString("content", content);
    } else {
      bundle.putString("content", "");
    }

    return bundle;
  }

  /**
   * Mirrors toBundle with the same keys and defaults, so for an instance holding all four keys
   * fromSavedStateHandle on the result recovers equal arguments.
   */
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle handle = new SavedStateHandle();
    if (this.arguments.containsKey("replaceCreateButtonWithImportPFX")) {
      boolean replaceCreateButton = (Boolean)this.arguments.get("replaceCreateButtonWithImportPFX");
      handle.set("replaceCreateButtonWithImportPFX", replaceCreateButton);
    } else {
      handle.set("replaceCreateButtonWithImportPFX", false);
    }

    if (this.arguments.containsKey("totalNR")) {
      int totalNumber = (Integer)this.arguments.get("totalNR");
      handle.set("totalNR", totalNumber);
    } else {
      handle.set("totalNR", 0);
    }

    if (this.arguments.containsKey("seqNR")) {
      int seqNumber = (Integer)this.arguments.get("seqNR");
      handle.set("seqNR", seqNumber);
    } else {
      handle.set("seqNR", 0);
    }

    if (this.arguments.containsKey("content")) {
      String content = (String)this.arguments.get("content");
      handle.set("content", content);
    } else {
      handle.set("content", "");
    }

    return handle;
  }

  /**
   * Two instances are equal when, for each argument, both hold or both lack the key and the values
   * match; content is compared with equals and null-safely.
   */
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if (object != null && this.getClass() == object.getClass()) {
      ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs other = (ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs)object;
      if (this.arguments.containsKey("replaceCreateButtonWithImportPFX") != other.arguments.containsKey("replaceCreateButtonWithImportPFX")) {
        return false;
      } else if (this.getReplaceCreateButtonWithImportPFX() != other.getReplaceCreateButtonWithImportPFX()) {
        return false;
      } else if (this.arguments.containsKey("totalNR") != other.arguments.containsKey("totalNR")) {
        return false;
      } else if (this.getTotalNR() != other.getTotalNR()) {
        return false;
      } else if (this.arguments.containsKey("seqNR") != other.arguments.containsKey("seqNR")) {
        return false;
      } else if (this.getSeqNR() != other.getSeqNR()) {
        return false;
      } else if (this.arguments.containsKey("content") != other.arguments.containsKey("content")) {
        return false;
      } else {
        if (this.getContent() != null) {
          if (!this.getContent().equals(other.getContent())) {
            return false;
          }
        } else if (other.getContent() != null) {
          return false;
        }

        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * Folds the flag (1 or 0), totalNR, seqNR and the content hash with multiplier 31, covering the
   * fields equals compares; e.g. flag true, totalNR 3, seqNR 2, content "" (hash 0): (1+31)*31+3 =
   * 995, 995*31+2 = 30847, 30847*31 = 956257.
   */
  public int hashCode() {
    int result;
    if (this.getReplaceCreateButtonWithImportPFX()) {
      result = 1;
    } else {
      result = 0;
    }

    result = (result + 31) * 31 + this.getTotalNR();
    result = result * 31 + this.getSeqNR();
    int contentHash;
    if (this.getContent() != null) {
      contentHash = this.getContent().hashCode();
    } else {
      contentHash = 0;
    }

    return result * 31 + contentHash;
  }

  public String toString() {
    return "KeyContainersFragmentArgs{replaceCreateButtonWithImportPFX=" + this.getReplaceCreateButtonWithImportPFX() + ", totalNR=" + this.getTotalNR() + ", seqNR=" + this.getSeqNR() + ", content=" + this.getContent() + "}";
  }

  /**
   * Mutable counterpart with its own map; setters return the builder for chaining, and build hands
   * the map to the copying constructor.
   */
  public static final class Builder {
    private final HashMap arguments;

    /**
     * Starts empty, so an argument not set before build has no key; the built instance's flag and
     * counter getters then throw, though toBundle and toSavedStateHandle still write defaults.
     */
    public Builder() {
      this.arguments = new HashMap();
    }

    /**
     * Copies the original's entries, so edits on the builder leave the original unchanged.
     */
    public Builder(ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs original) {
      this.arguments = new HashMap();
      this.arguments.putAll(original.arguments);
    }

    public ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs build() {
      return new ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs(this.arguments);
    }

    public ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs.Builder setReplaceCreateButtonWithImportPFX(boolean replaceCreateButton) {
      this.arguments.put("replaceCreateButtonWithImportPFX", replaceCreateButton);
      return this;
    }

    public ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs.Builder setTotalNR(int totalNumber) {
      this.arguments.put("totalNR", totalNumber);
      return this;
    }

    public ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs.Builder setSeqNR(int seqNumber) {
      this.arguments.put("seqNR", seqNumber);
      return this;
    }

    /**
     * Rejects null up front, matching the readers' check, so content set through the builder is
     * never null.
     */
    public ru.alrotia.cspNavigationMenu.ui.containers.KeyContainersFragmentArgs.Builder setContent(String content) {
      if (content == null) {
        throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("content", content);
        return this;
      }
    }

    /**
     * Reads the builder's current value; on an empty builder before the setter runs, the entry is
     * missing and unboxing throws NullPointerException.
     */
    public boolean getReplaceCreateButtonWithImportPFX() {
      return (Boolean)this.arguments.get("replaceCreateButtonWithImportPFX");
    }

    public int getTotalNR() {
      return (Integer)this.arguments.get("totalNR");
    }

    public int getSeqNR() {
      return (Integer)this.arguments.get("seqNR");
    }

    /**
     * Returns null, not "", when content has not been set.
     */
    public String getContent() {
      return (String)this.arguments.get("content");
    }
  }
}
