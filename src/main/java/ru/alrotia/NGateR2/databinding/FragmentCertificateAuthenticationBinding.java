/*
 * Inflates or wraps the certificate-authentication form and keeps typed references to its
 * key-store type, key alias and key password fields, a refresh icon, a group and a message line.
 * Both inflate overloads end in bind. bind casts the root first, then finds nine children by id in
 * a fixed order. It returns the holder only when all nine are present; otherwise it throws an
 * error that names the first id that was not found.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.NGateR2.R;

public final class FragmentCertificateAuthenticationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as the root, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout certAuthLayout;

  @NonNull
  public final TextInputEditText etKeyPassword;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final TextInputLayout tilKeyAlias;

  @NonNull
  public final TextInputLayout tilKeyPassword;

  @NonNull
  public final TextInputLayout tilKeyStoreType;

  @NonNull
  public final AutoCompleteTextView tvKeyAlias;

  @NonNull
  public final AutoCompleteTextView tvKeyStoreType;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private FragmentCertificateAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout certAuthLayout, @NonNull TextInputEditText etKeyPassword,
      @NonNull Group group, @NonNull ImageView ivRefresh, @NonNull TextInputLayout tilKeyAlias,
      @NonNull TextInputLayout tilKeyPassword, @NonNull TextInputLayout tilKeyStoreType,
      @NonNull AutoCompleteTextView tvKeyAlias, @NonNull AutoCompleteTextView tvKeyStoreType,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.certAuthLayout = certAuthLayout;
    this.etKeyPassword = etKeyPassword;
    this.group = group;
    this.ivRefresh = ivRefresh;
    this.tilKeyAlias = tilKeyAlias;
    this.tilKeyPassword = tilKeyPassword;
    this.tilKeyStoreType = tilKeyStoreType;
    this.tvKeyAlias = tvKeyAlias;
    this.tvKeyStoreType = tvKeyStoreType;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificateAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent for layout params but is not attached. It is added by hand
    // afterwards, which needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_certificate_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificateAuthenticationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of the wrong class fails with
      // ClassCastException before any missing-view check runs.
      ConstraintLayout certAuthLayout = (ConstraintLayout) rootView;

      id = R.id.etKeyPassword;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches. A view that has the id but a different class fails at this assignment with
      // ClassCastException, not with the missing-view error.
      TextInputEditText etKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyPassword == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.tilKeyAlias;
      TextInputLayout tilKeyAlias = ViewBindings.findChildViewById(rootView, id);
      if (tilKeyAlias == null) {
        break missingId;
      }

      id = R.id.tilKeyPassword;
      TextInputLayout tilKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilKeyPassword == null) {
        break missingId;
      }

      id = R.id.tilKeyStoreType;
      TextInputLayout tilKeyStoreType = ViewBindings.findChildViewById(rootView, id);
      if (tilKeyStoreType == null) {
        break missingId;
      }

      id = R.id.tvKeyAlias;
      AutoCompleteTextView tvKeyAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyAlias == null) {
        break missingId;
      }

      id = R.id.tvKeyStoreType;
      AutoCompleteTextView tvKeyStoreType = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyStoreType == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new FragmentCertificateAuthenticationBinding((ConstraintLayout) rootView,
          certAuthLayout, etKeyPassword, group, ivRefresh, tilKeyAlias, tilKeyPassword,
          tilKeyStoreType, tvKeyAlias, tvKeyStoreType, tvMessage);
    }
    // id is the last value assigned before the break. For example, if tilKeyAlias is absent, then
    // etKeyPassword, group and ivRefresh have already been found, and the message names
    // tilKeyAlias. getResourceName renders the id in the form package:id/name, so the message
    // reads as a resource name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
