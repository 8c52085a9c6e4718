/*
 * Gives typed access to the small VPN widget layout: a FrameLayout with only a button and a
 * progress bar, and no status text. bind finds both children by id, casts the root to FrameLayout
 * and returns the binding. If a view is not found, bind throws NullPointerException naming the
 * first one. inflate creates the tree and delegates to bind.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.NGateR2.R;

public final class VpnWidgetSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btSmallWidgetVpn;

  @NonNull
  public final ProgressBar pbSmallWidgetLoad;

  private VpnWidgetSmallBinding(@NonNull FrameLayout rootView, @NonNull Button btSmallWidgetVpn,
      @NonNull ProgressBar pbSmallWidgetLoad) {
    this.rootView = rootView;
    this.btSmallWidgetVpn = btSmallWidgetVpn;
    this.pbSmallWidgetLoad = pbSmallWidgetLoad;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens through addView
    // below, and only when the flag is true.
    View root = inflater.inflate(R.layout.vpn_widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnWidgetSmallBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btSmallWidgetVpn;
      // If the button is absent, the progress bar is never looked up, and the message names the
      // button's id.
      Button btSmallWidgetVpn = ViewBindings.findChildViewById(rootView, id);
      if (btSmallWidgetVpn == null) {
        break missingId;
      }

      id = R.id.pbSmallWidgetLoad;
      ProgressBar pbSmallWidgetLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbSmallWidgetLoad == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException after both
      // children were found.
      return new VpnWidgetSmallBinding((FrameLayout) rootView, btSmallWidgetVpn, pbSmallWidgetLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
