/*
 * Exposes the views of the container-copy layout, R.layout.fragment_copying_container, as typed
 * final fields. There are current, new and confirm-new password inputs, each an edit text inside
 * its TextInputLayout, and an alias input with its layout. A store-type picker is made of a
 * TextInputLayout around an AutoCompleteTextView, and the copy button, a scroll view and a
 * background view complete the set. inflate produces the view tree and passes it to bind, which
 * resolves all thirteen child views and refuses to build the holder if any one is missing.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentCopyingContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundCopyContainer;

  @NonNull
  public final MaterialButton btCopyContainer;

  @NonNull
  public final NestedScrollView copyContainerScrollView;

  @NonNull
  public final TextInputEditText etConfirmNewKeyPassword;

  @NonNull
  public final TextInputEditText etContainerAlias;

  @NonNull
  public final TextInputEditText etCurrentKeyPassword;

  @NonNull
  public final TextInputEditText etNewKeyPassword;

  @NonNull
  public final TextInputLayout tilConfirmNewKeyPassword;

  @NonNull
  public final TextInputLayout tilContainerAlias;

  @NonNull
  public final TextInputLayout tilCurrentKeyPassword;

  @NonNull
  public final TextInputLayout tilNewKeyPassword;

  @NonNull
  public final TextInputLayout tilStoreType;

  /**
   * The store-type field is an AutoCompleteTextView rather than a plain edit text, so callers can
   * attach suggestion entries to it. Its enclosing layout is tilStoreType.
   */
  @NonNull
  public final AutoCompleteTextView tvStoreType;

  private FragmentCopyingContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundCopyContainer, @NonNull MaterialButton btCopyContainer,
      @NonNull NestedScrollView copyContainerScrollView,
      @NonNull TextInputEditText etConfirmNewKeyPassword,
      @NonNull TextInputEditText etContainerAlias,
      @NonNull TextInputEditText etCurrentKeyPassword,
      @NonNull TextInputEditText etNewKeyPassword,
      @NonNull TextInputLayout tilConfirmNewKeyPassword,
      @NonNull TextInputLayout tilContainerAlias,
      @NonNull TextInputLayout tilCurrentKeyPassword,
      @NonNull TextInputLayout tilNewKeyPassword, @NonNull TextInputLayout tilStoreType,
      @NonNull AutoCompleteTextView tvStoreType) {
    this.rootView = rootView;
    this.backgroundCopyContainer = backgroundCopyContainer;
    this.btCopyContainer = btCopyContainer;
    this.copyContainerScrollView = copyContainerScrollView;
    this.etConfirmNewKeyPassword = etConfirmNewKeyPassword;
    this.etContainerAlias = etContainerAlias;
    this.etCurrentKeyPassword = etCurrentKeyPassword;
    this.etNewKeyPassword = etNewKeyPassword;
    this.tilConfirmNewKeyPassword = tilConfirmNewKeyPassword;
    this.tilContainerAlias = tilContainerAlias;
    this.tilCurrentKeyPassword = tilCurrentKeyPassword;
    this.tilNewKeyPassword = tilNewKeyPassword;
    this.tilStoreType = tilStoreType;
    this.tvStoreType = tvStoreType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCopyingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCopyingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true the root is added
    // by addView, and bind then works on that same tree.
    View root = inflater.inflate(R.layout.fragment_copying_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCopyingContainerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Each of the thirteen lookups below stores its id before searching. That lets the labelled
      // block break out with id naming exactly the view that was not found.
      id = R.id.backgroundCopyContainer;
      View backgroundCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCopyContainer == null) {
        break missingId;
      }

      id = R.id.btCopyContainer;
      MaterialButton btCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (btCopyContainer == null) {
        break missingId;
      }

      id = R.id.copyContainerScrollView;
      NestedScrollView copyContainerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (copyContainerScrollView == null) {
        break missingId;
      }

      // These password ids repeat those of the password-change layout. Resource ids are shared
      // across layouts, so each binding finds its own views only because it searches under its own
      // root.
      id = R.id.etConfirmNewKeyPassword;
      TextInputEditText etConfirmNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewKeyPassword == null) {
        break missingId;
      }

      id = R.id.etContainerAlias;
      TextInputEditText etContainerAlias = ViewBindings.findChildViewById(rootView, id);
      if (etContainerAlias == null) {
        break missingId;
      }

      id = R.id.etCurrentKeyPassword;
      TextInputEditText etCurrentKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentKeyPassword == null) {
        break missingId;
      }

      id = R.id.etNewKeyPassword;
      TextInputEditText etNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewKeyPassword == null) {
        break missingId;
      }

      id = R.id.tilConfirmNewKeyPassword;
      TextInputLayout tilConfirmNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewKeyPassword == null) {
        break missingId;
      }

      id = R.id.tilContainerAlias;
      TextInputLayout tilContainerAlias = ViewBindings.findChildViewById(rootView, id);
      if (tilContainerAlias == null) {
        break missingId;
      }

      id = R.id.tilCurrentKeyPassword;
      TextInputLayout tilCurrentKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentKeyPassword == null) {
        break missingId;
      }

      id = R.id.tilNewKeyPassword;
      TextInputLayout tilNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewKeyPassword == null) {
        break missingId;
      }

      // The picker's layout and its text view are checked as two separate required views. Removing
      // either from the layout stops binding at that lookup.
      id = R.id.tilStoreType;
      TextInputLayout tilStoreType = ViewBindings.findChildViewById(rootView, id);
      if (tilStoreType == null) {
        break missingId;
      }

      id = R.id.tvStoreType;
      AutoCompleteTextView tvStoreType = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreType == null) {
        break missingId;
      }

      // All thirteen views were found. The root is cast only now, so a root that is not a
      // ConstraintLayout throws a ClassCastException after the lookups instead of the missing-view
      // error.
      return new FragmentCopyingContainerBinding((ConstraintLayout) rootView,
          backgroundCopyContainer, btCopyContainer, copyContainerScrollView,
          etConfirmNewKeyPassword, etContainerAlias, etCurrentKeyPassword, etNewKeyPassword,
          tilConfirmNewKeyPassword, tilContainerAlias, tilCurrentKeyPassword, tilNewKeyPassword,
          tilStoreType, tvStoreType);
    }
    // Example: if only tvStoreType is absent, every earlier lookup succeeds and id ends as
    // R.id.tvStoreType. The exception message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
