/*
 * Binds the license_number layout, a LinearLayout root, to a Material text input layout and its
 * edit text. inflate builds the tree and passes the root to bind. bind finds etNewSerial and then
 * tilNewSerial by id, each searched under the root. It throws a NullPointerException naming
 * whichever is missing first.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.cspNavigationMenu.R;

public final class LicenseNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id under the root, separately from tilNewSerial, so both ids must stay in the
   * layout.
   */
  @NonNull
  public final TextInputEditText etNewSerial;

  @NonNull
  public final TextInputLayout tilNewSerial;

  /**
   * Private; bind calls it only after both lookups return non-null views.
   */
  private LicenseNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etNewSerial, @NonNull TextInputLayout tilNewSerial) {
    this.rootView = rootView;
    this.etNewSerial = etNewSerial;
    this.tilNewSerial = tilNewSerial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. The addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.license_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup. If the edit text is present but tilNewSerial is not, id is
      // R.id.tilNewSerial when the block is left and the message names it.
      id = R.id.etNewSerial;
      TextInputEditText etNewSerial = ViewBindings.findChildViewById(rootView, id);
      if (etNewSerial == null) {
        break missingId;
      }

      id = R.id.tilNewSerial;
      TextInputLayout tilNewSerial = ViewBindings.findChildViewById(rootView, id);
      if (tilNewSerial == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, after both children were
      // found.
      return new LicenseNumberBinding((LinearLayout) rootView, etNewSerial, tilNewSerial);
    }
    // The numeric id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
