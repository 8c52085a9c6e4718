/*
 * Wraps the root of the additional_settings layout in a ViewBinding: inflate builds the view tree
 * and bind casts its root to ConstraintLayout, which is the only view it keeps.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.alrotia.cspNavigationMenu.R;

/**
 * Binding of additional_settings, which the app overrides with its own layout of the same name;
 * the app's own binding reads its views.
 */
public final class AdditionalSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AdditionalSettingsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand only when attachToParent is set,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.additional_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalSettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
    return new AdditionalSettingsBinding((ConstraintLayout) rootView);
  }
}
