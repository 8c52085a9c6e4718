/*
 * Inflates or wraps the main VPN connection screen. It keeps typed references to the connect
 * button, the pulse image, the progress indicator, the server field with a certificate icon, and
 * the status, traffic and error text views. Both inflate overloads end in bind. bind finds eleven
 * children by id in a fixed order and then casts the root. A missing child stops bind with an
 * error that names the first absent id.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.NGateR2.R;

public final class FragmentVpnConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btMainVpn;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ibServerCert;

  @NonNull
  public final ImageView ivMainPulse;

  @NonNull
  public final CircularProgressIndicator pbMainLoad;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout tilMainServer;

  @NonNull
  public final TextInputEditText tvMainServer;

  @NonNull
  public final TextView tvMainVpnStatus;

  @NonNull
  public final TextView tvTrafficMeter;

  @NonNull
  public final TextView tvVPNError;

  /**
   * Private, so instances come only from bind, which passes in all eleven children after they were
   * found.
   */
  private FragmentVpnConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btMainVpn, @NonNull Guideline guideline,
      @NonNull ImageView ibServerCert, @NonNull ImageView ivMainPulse,
      @NonNull CircularProgressIndicator pbMainLoad, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout tilMainServer, @NonNull TextInputEditText tvMainServer,
      @NonNull TextView tvMainVpnStatus, @NonNull TextView tvTrafficMeter,
      @NonNull TextView tvVPNError) {
    this.rootView = rootView;
    this.btMainVpn = btMainVpn;
    this.guideline = guideline;
    this.ibServerCert = ibServerCert;
    this.ivMainPulse = ivMainPulse;
    this.pbMainLoad = pbMainLoad;
    this.scrollView = scrollView;
    this.tilMainServer = tilMainServer;
    this.tvMainServer = tvMainServer;
    this.tvMainVpnStatus = tvMainVpnStatus;
    this.tvTrafficMeter = tvTrafficMeter;
    this.tvVPNError = tvVPNError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVpnConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVpnConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached. When attachToParent is true the
    // view is added by hand, so parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_vpn_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVpnConnectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The eleven lookups run in this order and stop at the first null. For example, if
      // pbMainLoad is absent, btMainVpn, guideline, ibServerCert and ivMainPulse have already been
      // found, and the six lookups after it never run.
      id = R.id.btMainVpn;
      MaterialButton btMainVpn = ViewBindings.findChildViewById(rootView, id);
      if (btMainVpn == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ibServerCert;
      ImageView ibServerCert = ViewBindings.findChildViewById(rootView, id);
      if (ibServerCert == null) {
        break missingId;
      }

      id = R.id.ivMainPulse;
      ImageView ivMainPulse = ViewBindings.findChildViewById(rootView, id);
      if (ivMainPulse == null) {
        break missingId;
      }

      id = R.id.pbMainLoad;
      CircularProgressIndicator pbMainLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbMainLoad == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tilMainServer;
      TextInputLayout tilMainServer = ViewBindings.findChildViewById(rootView, id);
      if (tilMainServer == null) {
        break missingId;
      }

      id = R.id.tvMainServer;
      // The view with this id must be a TextInputEditText. A view of another class fails here with
      // ClassCastException rather than the missing-view error.
      TextInputEditText tvMainServer = ViewBindings.findChildViewById(rootView, id);
      if (tvMainServer == null) {
        break missingId;
      }

      id = R.id.tvMainVpnStatus;
      TextView tvMainVpnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMainVpnStatus == null) {
        break missingId;
      }

      id = R.id.tvTrafficMeter;
      TextView tvTrafficMeter = ViewBindings.findChildViewById(rootView, id);
      if (tvTrafficMeter == null) {
        break missingId;
      }

      id = R.id.tvVPNError;
      TextView tvVPNError = ViewBindings.findChildViewById(rootView, id);
      if (tvVPNError == null) {
        break missingId;
      }

      // The root is cast last, so every child must already be found before a root of the wrong
      // class can throw ClassCastException.
      return new FragmentVpnConnectionBinding((ConstraintLayout) rootView, btMainVpn, guideline,
          ibServerCert, ivMainPulse, pbMainLoad, scrollView, tilMainServer, tvMainServer,
          tvMainVpnStatus, tvTrafficMeter, tvVPNError);
    }
    // id holds the lookup that failed. In the example above it is pbMainLoad, and getResourceName
    // renders it as a name of the form package:id/pbMainLoad for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
