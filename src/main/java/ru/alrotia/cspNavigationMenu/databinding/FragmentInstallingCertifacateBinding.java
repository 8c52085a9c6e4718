/*
 * Holds direct references to the views of the fragment_installing_certifacate layout, so callers
 * reach them without repeated lookups. Either inflate overload inflates the layout, adds it to a
 * parent only when asked, and hands the root to bind. bind locates each required child by id and
 * builds the instance, and the private constructor only stores what bind found. Every field is
 * final and set once, and getRoot returns the ConstraintLayout that was bound.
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

public final class FragmentInstallingCertifacateBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundCertStorage;

  @NonNull
  public final View backgroundFileLocation;

  @NonNull
  public final MaterialButton btInstallCert;

  /**
   * Nested binding built by ItemRightIconBinding.bind from the view with id itemRightIcon, rather
   * than a plain view reference.
   */
  @NonNull
  public final ItemRightIconBinding itemRightIcon;

  @NonNull
  public final RadioButton rbAddressBook;

  @NonNull
  public final RadioButton rbIntermediate;

  @NonNull
  public final RadioButton rbTrust;

  @NonNull
  public final RadioGroup rgCertStorage;

  @NonNull
  public final NestedScrollView scrollViewSettings;

  @NonNull
  public final TextView tvTitleCertStorage;

  @NonNull
  public final TextView tvTitleFileLocation;

  private FragmentInstallingCertifacateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundCertStorage, @NonNull View backgroundFileLocation,
      @NonNull MaterialButton btInstallCert, @NonNull ItemRightIconBinding itemRightIcon,
      @NonNull RadioButton rbAddressBook, @NonNull RadioButton rbIntermediate,
      @NonNull RadioButton rbTrust, @NonNull RadioGroup rgCertStorage,
      @NonNull NestedScrollView scrollViewSettings, @NonNull TextView tvTitleCertStorage,
      @NonNull TextView tvTitleFileLocation) {
    this.rootView = rootView;
    this.backgroundCertStorage = backgroundCertStorage;
    this.backgroundFileLocation = backgroundFileLocation;
    this.btInstallCert = btInstallCert;
    this.itemRightIcon = itemRightIcon;
    this.rbAddressBook = rbAddressBook;
    this.rbIntermediate = rbIntermediate;
    this.rbTrust = rbTrust;
    this.rgCertStorage = rgCertStorage;
    this.scrollViewSettings = scrollViewSettings;
    this.tvTitleCertStorage = tvTitleCertStorage;
    this.tvTitleFileLocation = tvTitleFileLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallingCertifacateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout params from a container; use
    // the three-argument overload when a parent's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallingCertifacateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the parent only supplies layout params here and the inflater returns
    // the layout's own root; attaching is done by hand next.
    View root = inflater.inflate(R.layout.fragment_installing_certifacate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child in a fixed order, storing each id in id before its lookup, so
   * the first null result leaves the block with id naming that view. For example, if
   * backgroundFileLocation is found but btInstallCert is not, id equals R.id.btInstallCert and the
   * message carries its resource name.
   */
  @NonNull
  public static FragmentInstallingCertifacateBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.backgroundCertStorage;
      View backgroundCertStorage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCertStorage == null) {
        break missingId;
      }

      id = R.id.backgroundFileLocation;
      View backgroundFileLocation = ViewBindings.findChildViewById(rootView, id);
      if (backgroundFileLocation == null) {
        break missingId;
      }

      id = R.id.btInstallCert;
      MaterialButton btInstallCert = ViewBindings.findChildViewById(rootView, id);
      if (btInstallCert == null) {
        break missingId;
      }

      id = R.id.itemRightIcon;
      // Looked up as a plain View because only its presence is checked here; the typed wrapper
      // comes from the nested bind call below.
      View itemRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemRightIcon == null) {
        break missingId;
      }
      ItemRightIconBinding binditemRightIcon = ItemRightIconBinding.bind(itemRightIcon);

      id = R.id.rbAddressBook;
      RadioButton rbAddressBook = ViewBindings.findChildViewById(rootView, id);
      if (rbAddressBook == null) {
        break missingId;
      }

      id = R.id.rbIntermediate;
      RadioButton rbIntermediate = ViewBindings.findChildViewById(rootView, id);
      if (rbIntermediate == null) {
        break missingId;
      }

      id = R.id.rbTrust;
      RadioButton rbTrust = ViewBindings.findChildViewById(rootView, id);
      if (rbTrust == null) {
        break missingId;
      }

      id = R.id.rgCertStorage;
      RadioGroup rgCertStorage = ViewBindings.findChildViewById(rootView, id);
      if (rgCertStorage == null) {
        break missingId;
      }

      id = R.id.scrollViewSettings;
      NestedScrollView scrollViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSettings == null) {
        break missingId;
      }

      id = R.id.tvTitleCertStorage;
      TextView tvTitleCertStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCertStorage == null) {
        break missingId;
      }

      id = R.id.tvTitleFileLocation;
      TextView tvTitleFileLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFileLocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new FragmentInstallingCertifacateBinding((ConstraintLayout) rootView,
          backgroundCertStorage, backgroundFileLocation, btInstallCert, binditemRightIcon,
          rbAddressBook, rbIntermediate, rbTrust, rgCertStorage, scrollViewSettings,
          tvTitleCertStorage, tvTitleFileLocation);
    }
    // Reached only through a break, so id still holds the missing view's id, which is turned into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
