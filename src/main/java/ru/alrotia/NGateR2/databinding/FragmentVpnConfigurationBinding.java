/*
 * Inflates or wraps the VPN server configuration form. It keeps typed references to the server
 * address field, an auth-type pager with its tabs, a check box for using both auth types, a save
 * button, a background view and an inner scroll view. Both inflate overloads end in bind. bind
 * finds eight children by id in a fixed order and then casts the root. The first child that is not
 * found causes an error that names its id.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.NGateR2.R;

public final class FragmentVpnConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class that carries this id is accepted here.
   */
  @NonNull
  public final View background;

  @NonNull
  public final MaterialButton btSaveVpnServer;

  @NonNull
  public final CheckBox cbUseBothAuth;

  @NonNull
  public final TextInputEditText etServerAddress;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextInputLayout tilServerAddress;

  @NonNull
  public final ViewPager2 vpAuthType;

  /**
   * Private, so every instance comes from bind after all eight lookups returned non-null.
   */
  private FragmentVpnConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull MaterialButton btSaveVpnServer,
      @NonNull CheckBox cbUseBothAuth, @NonNull TextInputEditText etServerAddress,
      @NonNull NestedScrollView scrollView, @NonNull TabLayout tabs,
      @NonNull TextInputLayout tilServerAddress, @NonNull ViewPager2 vpAuthType) {
    this.rootView = rootView;
    this.background = background;
    this.btSaveVpnServer = btSaveVpnServer;
    this.cbUseBothAuth = cbUseBothAuth;
    this.etServerAddress = etServerAddress;
    this.scrollView = scrollView;
    this.tabs = tabs;
    this.tilServerAddress = tilServerAddress;
    this.vpAuthType = vpAuthType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVpnConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVpnConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent supplying layout params, and is added by hand
    // afterwards. A true attachToParent with a null parent throws a NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.fragment_vpn_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVpnConfigurationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.background;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. The lookups stop at the first null, so children later in this order are never searched
      // once one is missing.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btSaveVpnServer;
      MaterialButton btSaveVpnServer = ViewBindings.findChildViewById(rootView, id);
      if (btSaveVpnServer == null) {
        break missingId;
      }

      id = R.id.cbUseBothAuth;
      CheckBox cbUseBothAuth = ViewBindings.findChildViewById(rootView, id);
      if (cbUseBothAuth == null) {
        break missingId;
      }

      id = R.id.etServerAddress;
      TextInputEditText etServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (etServerAddress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // Here the scroll view is a child found by id, not the root. The root of this layout is the
      // ConstraintLayout.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tilServerAddress;
      TextInputLayout tilServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilServerAddress == null) {
        break missingId;
      }

      id = R.id.vpAuthType;
      ViewPager2 vpAuthType = ViewBindings.findChildViewById(rootView, id);
      if (vpAuthType == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a wrong root class, which
      // throws ClassCastException, surfaces only once all children exist.
      return new FragmentVpnConfigurationBinding((ConstraintLayout) rootView, background,
          btSaveVpnServer, cbUseBothAuth, etServerAddress, scrollView, tabs, tilServerAddress,
          vpAuthType);
    }
    // id is the lookup that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
