/*
 * Gives typed access to the larger VPN widget layout: a FrameLayout with a button, a progress bar
 * and a status text. inflate builds the tree and hands its root to bind. bind finds all three
 * children by id and throws NullPointerException naming the first one missing. Otherwise it
 * returns a binding whose getRoot gives the FrameLayout.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.NGateR2.R;

public final class VpnWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btWidgetVpn;

  @NonNull
  public final ProgressBar pbWidgetLoad;

  @NonNull
  public final TextView tvWidgetVpnStatus;

  private VpnWidgetBinding(@NonNull FrameLayout rootView, @NonNull Button btWidgetVpn,
      @NonNull ProgressBar pbWidgetLoad, @NonNull TextView tvWidgetVpnStatus) {
    this.rootView = rootView;
    this.btWidgetVpn = btWidgetVpn;
    this.pbWidgetLoad = pbWidgetLoad;
    this.tvWidgetVpnStatus = tvWidgetVpnStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. The flag then decides whether addView attaches it,
    // and that requires a non-null parent.
    View root = inflater.inflate(R.layout.vpn_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnWidgetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btWidgetVpn;
      Button btWidgetVpn = ViewBindings.findChildViewById(rootView, id);
      if (btWidgetVpn == null) {
        break missingId;
      }

      id = R.id.pbWidgetLoad;
      ProgressBar pbWidgetLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbWidgetLoad == null) {
        break missingId;
      }

      id = R.id.tvWidgetVpnStatus;
      TextView tvWidgetVpnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetVpnStatus == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a FrameLayout fails with ClassCastException
      // even when all three children exist.
      return new VpnWidgetBinding((FrameLayout) rootView, btWidgetVpn, pbWidgetLoad,
          tvWidgetVpnStatus);
    }
    // getResourceName gives the full name of the id in the package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
