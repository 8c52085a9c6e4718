/*
 * Gives typed access to the certificate export layout, R.layout.fragment_exporting_certificate. It
 * holds a title, a radio group with two radio buttons for the export choice, an export button, a
 * scroll view and a background view. inflate builds the tree and always finishes through bind.
 * bind resolves the seven children in a fixed order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentExportingCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final MaterialButton btExport;

  @NonNull
  public final RadioButton rbExportCert;

  @NonNull
  public final RadioButton rbExportChain;

  @NonNull
  public final RadioGroup rgExportType;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  private FragmentExportingCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull MaterialButton btExport,
      @NonNull RadioButton rbExportCert, @NonNull RadioButton rbExportChain,
      @NonNull RadioGroup rgExportType, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.background = background;
    this.btExport = btExport;
    this.rbExportCert = rbExportCert;
    this.rbExportChain = rbExportChain;
    this.rgExportType = rgExportType;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportingCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportingCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation. Adding the root to it is a
    // separate step, taken when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_exporting_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportingCertificateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The background is typed as a plain View, so any widget class in the layout satisfies it;
      // only its presence is checked.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btExport;
      MaterialButton btExport = ViewBindings.findChildViewById(rootView, id);
      if (btExport == null) {
        break missingId;
      }

      // The two radio buttons and their group are separate required lookups. The group is resolved
      // after both buttons, so a missing group is reported only when both buttons exist.
      id = R.id.rbExportCert;
      RadioButton rbExportCert = ViewBindings.findChildViewById(rootView, id);
      if (rbExportCert == null) {
        break missingId;
      }

      id = R.id.rbExportChain;
      RadioButton rbExportChain = ViewBindings.findChildViewById(rootView, id);
      if (rbExportChain == null) {
        break missingId;
      }

      id = R.id.rgExportType;
      RadioGroup rgExportType = ViewBindings.findChildViewById(rootView, id);
      if (rgExportType == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Nothing is stored until this point, so a failed lookup leaves no partly bound object
      // behind.
      return new FragmentExportingCertificateBinding((ConstraintLayout) rootView, background,
          btExport, rbExportCert, rbExportChain, rgExportType, scrollView, tvTitle);
    }
    // For example, if rbExportChain is missing, the block exits right after its lookup with id
    // still R.id.rbExportChain. That resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
