/*
 * Binds the additional_settings layout: it inflates the layout, finds eight child views by id and
 * keeps them as final fields next to the root ConstraintLayout. Both inflate overloads end in
 * bind, so the lookups and checks happen in one place. bind checks the ids in a fixed order, and
 * the first one not found stops the lookups and causes a NullPointerException that names that id's
 * resource.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.NGateR2.R;

public final class AdditionalSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundCertificateValidation;

  @NonNull
  public final View backgroundTLSProvider;

  @NonNull
  public final CheckBox cbEnableCertificateValidation;

  @NonNull
  public final RadioButton rbJavaTLS;

  @NonNull
  public final RadioButton rbSspiTLS;

  @NonNull
  public final RadioGroup rgTLSProvider;

  @NonNull
  public final TextView tvCertificateValidation;

  @NonNull
  public final TextView tvTitleTLSProvider;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AdditionalSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundCertificateValidation, @NonNull View backgroundTLSProvider,
      @NonNull CheckBox cbEnableCertificateValidation, @NonNull RadioButton rbJavaTLS,
      @NonNull RadioButton rbSspiTLS, @NonNull RadioGroup rgTLSProvider,
      @NonNull TextView tvCertificateValidation, @NonNull TextView tvTitleTLSProvider) {
    this.rootView = rootView;
    this.backgroundCertificateValidation = backgroundCertificateValidation;
    this.backgroundTLSProvider = backgroundTLSProvider;
    this.cbEnableCertificateValidation = cbEnableCertificateValidation;
    this.rbJavaTLS = rbJavaTLS;
    this.rbSspiTLS = rbSspiTLS;
    this.rgTLSProvider = rgTLSProvider;
    this.tvCertificateValidation = tvCertificateValidation;
    this.tvTitleTLSProvider = tvTitleTLSProvider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because inflating with attach true returns the parent
    // rather than the layout's root; the parent is used here only to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.additional_settings, parent, false);
    if (attachToParent) {
      // Adds the root by hand, so a caller passing attachToParent true must also pass a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the error message names the view that
    // was missing.
    int id;
    // Each break leaves this labeled block and skips the return, going straight to the throw below
    // it.
    missingId: {
      id = R.id.backgroundCertificateValidation;
      // Returns null when no view under rootView has this id.
      View backgroundCertificateValidation = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCertificateValidation == null) {
        break missingId;
      }

      id = R.id.backgroundTLSProvider;
      View backgroundTLSProvider = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTLSProvider == null) {
        break missingId;
      }

      id = R.id.cbEnableCertificateValidation;
      // The result is cast to the variable's type here, so a view with this id but a different
      // class throws ClassCastException instead of the missing-view error.
      CheckBox cbEnableCertificateValidation = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableCertificateValidation == null) {
        break missingId;
      }

      id = R.id.rbJavaTLS;
      RadioButton rbJavaTLS = ViewBindings.findChildViewById(rootView, id);
      if (rbJavaTLS == null) {
        break missingId;
      }

      id = R.id.rbSspiTLS;
      RadioButton rbSspiTLS = ViewBindings.findChildViewById(rootView, id);
      if (rbSspiTLS == null) {
        break missingId;
      }

      id = R.id.rgTLSProvider;
      RadioGroup rgTLSProvider = ViewBindings.findChildViewById(rootView, id);
      if (rgTLSProvider == null) {
        break missingId;
      }

      id = R.id.tvCertificateValidation;
      TextView tvCertificateValidation = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateValidation == null) {
        break missingId;
      }

      id = R.id.tvTitleTLSProvider;
      TextView tvTitleTLSProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTLSProvider == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the layout root is
      // another class.
      return new AdditionalSettingsBinding((ConstraintLayout) rootView,
          backgroundCertificateValidation, backgroundTLSProvider, cbEnableCertificateValidation,
          rbJavaTLS, rbSspiTLS, rgTLSProvider, tvCertificateValidation, tvTitleTLSProvider);
    }
    // getResourceName turns the int id into a package:type/entry name, for example
    // ru.alrotia.NGateR2:id/rbJavaTLS.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
