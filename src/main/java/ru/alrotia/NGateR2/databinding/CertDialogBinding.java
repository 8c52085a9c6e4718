/*
 * Binds the cert_dialog layout: a NestedScrollView root that contains the certAuthLayout include,
 * which is wrapped in a FragmentCertificateAuthenticationBinding. Inflate adds the root to a
 * parent only on request, and bind makes one id lookup and one nested bind before building the
 * object.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.NGateR2.R;

public final class CertDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FragmentCertificateAuthenticationBinding certAuthLayout;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private CertDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentCertificateAuthenticationBinding certAuthLayout,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.certAuthLayout = certAuthLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so the root stays the NestedScrollView that bind casts.
    View root = inflater.inflate(R.layout.cert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // certAuthLayout is the only id looked up, so it is the only name the missing-view error
      // below can report.
      id = R.id.certAuthLayout;
      View certAuthLayout = ViewBindings.findChildViewById(rootView, id);
      if (certAuthLayout == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views and can throw before this binding
      // is built.
      FragmentCertificateAuthenticationBinding binding_certAuthLayout = FragmentCertificateAuthenticationBinding.bind(certAuthLayout);

      // Taken by casting rootView instead of by id lookup, so it cannot be missing; it and
      // getRoot() return the same object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new CertDialogBinding((NestedScrollView) rootView, binding_certAuthLayout, scrollView);
    }
    // Reached only when certAuthLayout was not found, so the message names that id, for example
    // ru.alrotia.NGateR2:id/certAuthLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
