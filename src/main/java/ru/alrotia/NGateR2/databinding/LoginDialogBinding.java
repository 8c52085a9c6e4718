/*
 * Gives typed access to the views of the login dialog layout. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id, wraps the included
 * authentication layout in its own binding and stores everything in final fields. The root must be
 * a NestedScrollView, which getRoot returns and scrollView also refers to. If a required child is
 * absent, bind stops at the first one in lookup order and throws, so a returned binding never
 * holds a null view.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.NGateR2.R;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText etOtp;

  @NonNull
  public final TextInputEditText etOtpPin;

  /**
   * This holds the nested binding for the included authentication layout, not the raw view, so
   * callers reach its children through it.
   */
  @NonNull
  public final FragmentLoginAuthenticationBinding loginAuthLayout;

  @NonNull
  public final ConstraintLayout loginOtpLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout tilOtp;

  @NonNull
  public final TextInputLayout tilOtpPin;

  @NonNull
  public final TextView tvErrorMessage;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   */
  private LoginDialogBinding(@NonNull NestedScrollView rootView, @NonNull TextInputEditText etOtp,
      @NonNull TextInputEditText etOtpPin,
      @NonNull FragmentLoginAuthenticationBinding loginAuthLayout,
      @NonNull ConstraintLayout loginOtpLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout tilOtp, @NonNull TextInputLayout tilOtpPin,
      @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.etOtp = etOtp;
    this.etOtpPin = etOtpPin;
    this.loginAuthLayout = loginAuthLayout;
    this.loginOtpLayout = loginOtpLayout;
    this.scrollView = scrollView;
    this.tilOtp = tilOtp;
    this.tilOtpPin = tilOtpPin;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards, so the parent only supplies
    // layout params. With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.etOtp;
      TextInputEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.etOtpPin;
      TextInputEditText etOtpPin = ViewBindings.findChildViewById(rootView, id);
      if (etOtpPin == null) {
        break missingId;
      }

      id = R.id.loginAuthLayout;
      // This is looked up as a plain View and bound below, because the id marks the root of an
      // included layout.
      View loginAuthLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginAuthLayout == null) {
        break missingId;
      }
      FragmentLoginAuthenticationBinding binding_loginAuthLayout = FragmentLoginAuthenticationBinding.bind(loginAuthLayout);

      id = R.id.loginOtpLayout;
      ConstraintLayout loginOtpLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginOtpLayout == null) {
        break missingId;
      }

      // The scroll view needs no lookup because it is the root itself, so it cannot be missing. A
      // root of another type throws ClassCastException here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tilOtp;
      TextInputLayout tilOtp = ViewBindings.findChildViewById(rootView, id);
      if (tilOtp == null) {
        break missingId;
      }

      id = R.id.tilOtpPin;
      TextInputLayout tilOtpPin = ViewBindings.findChildViewById(rootView, id);
      if (tilOtpPin == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      return new LoginDialogBinding((NestedScrollView) rootView, etOtp, etOtpPin,
          binding_loginAuthLayout, loginOtpLayout, scrollView, tilOtp, tilOtpPin, tvErrorMessage);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view. For example, if etOtp is found but etOtpPin is not, the message names etOtpPin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
