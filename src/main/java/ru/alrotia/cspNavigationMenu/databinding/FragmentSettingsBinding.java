/*
 * Binds the fragment_settings layout, whose root is a NestedScrollView, to typed fields. These
 * cover its two radio groups with their buttons, background views, constraint Groups, title texts
 * and an included additional-settings section. inflate builds the tree and hands its root to bind.
 * bind checks the required ids one by one, wraps the included section in its own
 * AdditionalSettingsBinding and reuses the root as scrollViewSettings. Either every field is
 * filled and non-null, or a NullPointerException names the first id that could not be found.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested binding built in bind from the view found under R.id.additional_settings. Callers reach
   * that section's views through it rather than through a plain View.
   */
  @NonNull
  public final AdditionalSettingsBinding additionalSettings;

  @NonNull
  public final View backgroundCarriers;

  @NonNull
  public final View backgroundLogLevel;

  /**
   * Group extends View, so it is found by id like any widget and bind checks it for null the same
   * way.
   */
  @NonNull
  public final Group groupCarriers;

  @NonNull
  public final Group groupLogLevel;

  @NonNull
  public final RadioButton rbJacarta;

  @NonNull
  public final RadioButton rbMaxLevel;

  @NonNull
  public final RadioButton rbMediumLevel;

  @NonNull
  public final RadioButton rbMinLevel;

  @NonNull
  public final RadioButton rbRalvitor;

  @NonNull
  public final RadioGroup rgCarriers;

  @NonNull
  public final RadioGroup rgLogLevel;

  /**
   * Same object as rootView and getRoot(). bind takes it from the root directly rather than
   * searching for it by id.
   */
  @NonNull
  public final NestedScrollView scrollViewSettings;

  @NonNull
  public final TextView tvTitleFileLocation;

  @NonNull
  public final TextView tvTitleLogLevel;

  /**
   * Private, so instances come only from bind, once every required view has been found.
   */
  private FragmentSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull AdditionalSettingsBinding additionalSettings, @NonNull View backgroundCarriers,
      @NonNull View backgroundLogLevel, @NonNull Group groupCarriers, @NonNull Group groupLogLevel,
      @NonNull RadioButton rbJacarta, @NonNull RadioButton rbMaxLevel,
      @NonNull RadioButton rbMediumLevel, @NonNull RadioButton rbMinLevel,
      @NonNull RadioButton rbRalvitor, @NonNull RadioGroup rgCarriers,
      @NonNull RadioGroup rgLogLevel, @NonNull NestedScrollView scrollViewSettings,
      @NonNull TextView tvTitleFileLocation, @NonNull TextView tvTitleLogLevel) {
    this.rootView = rootView;
    this.additionalSettings = additionalSettings;
    this.backgroundCarriers = backgroundCarriers;
    this.backgroundLogLevel = backgroundLogLevel;
    this.groupCarriers = groupCarriers;
    this.groupLogLevel = groupLogLevel;
    this.rbJacarta = rbJacarta;
    this.rbMaxLevel = rbMaxLevel;
    this.rbMediumLevel = rbMediumLevel;
    this.rbMinLevel = rbMinLevel;
    this.rbRalvitor = rbRalvitor;
    this.rgCarriers = rgCarriers;
    this.rgLogLevel = rgLogLevel;
    this.scrollViewSettings = scrollViewSettings;
    this.tvTitleFileLocation = tvTitleFileLocation;
    this.tvTitleLogLevel = tvTitleLogLevel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is neither given container layout params nor
   * added anywhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching happens by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so at the break it names the view that was missing. For
    // instance, if rgCarriers exists but rgLogLevel does not, the message reports rgLogLevel and
    // the ids after it are never checked.
    missingId: {
      id = R.id.additional_settings;
      View additionalSettings = ViewBindings.findChildViewById(rootView, id);
      if (additionalSettings == null) {
        break missingId;
      }
      // The included view is wrapped only after the null check above, so
      // AdditionalSettingsBinding.bind never receives null from here. If that section is missing,
      // the break reports additional_settings before any other id is tried.
      AdditionalSettingsBinding binding_additionalSettings = AdditionalSettingsBinding.bind(additionalSettings);

      id = R.id.backgroundCarriers;
      View backgroundCarriers = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCarriers == null) {
        break missingId;
      }

      id = R.id.backgroundLogLevel;
      View backgroundLogLevel = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLogLevel == null) {
        break missingId;
      }

      id = R.id.groupCarriers;
      Group groupCarriers = ViewBindings.findChildViewById(rootView, id);
      if (groupCarriers == null) {
        break missingId;
      }

      id = R.id.groupLogLevel;
      Group groupLogLevel = ViewBindings.findChildViewById(rootView, id);
      if (groupLogLevel == null) {
        break missingId;
      }

      id = R.id.rbJacarta;
      RadioButton rbJacarta = ViewBindings.findChildViewById(rootView, id);
      if (rbJacarta == null) {
        break missingId;
      }

      id = R.id.rbMaxLevel;
      RadioButton rbMaxLevel = ViewBindings.findChildViewById(rootView, id);
      if (rbMaxLevel == null) {
        break missingId;
      }

      id = R.id.rbMediumLevel;
      RadioButton rbMediumLevel = ViewBindings.findChildViewById(rootView, id);
      if (rbMediumLevel == null) {
        break missingId;
      }

      id = R.id.rbMinLevel;
      RadioButton rbMinLevel = ViewBindings.findChildViewById(rootView, id);
      if (rbMinLevel == null) {
        break missingId;
      }

      id = R.id.rbRalvitor;
      RadioButton rbRalvitor = ViewBindings.findChildViewById(rootView, id);
      if (rbRalvitor == null) {
        break missingId;
      }

      id = R.id.rgCarriers;
      RadioGroup rgCarriers = ViewBindings.findChildViewById(rootView, id);
      if (rgCarriers == null) {
        break missingId;
      }

      id = R.id.rgLogLevel;
      RadioGroup rgLogLevel = ViewBindings.findChildViewById(rootView, id);
      if (rgLogLevel == null) {
        break missingId;
      }

      // The root itself becomes scrollViewSettings, so id is left unchanged and no null check is
      // needed. The cast throws ClassCastException rather than the missing-id exception if the
      // root is not a NestedScrollView.
      NestedScrollView scrollViewSettings = (NestedScrollView) rootView;

      id = R.id.tvTitleFileLocation;
      TextView tvTitleFileLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFileLocation == null) {
        break missingId;
      }

      id = R.id.tvTitleLogLevel;
      TextView tvTitleLogLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLogLevel == null) {
        break missingId;
      }

      // The root is cast again here for rootView. Both rootView and scrollViewSettings therefore
      // refer to one view, and changing one affects what getRoot() returns.
      return new FragmentSettingsBinding((NestedScrollView) rootView, binding_additionalSettings,
          backgroundCarriers, backgroundLogLevel, groupCarriers, groupLogLevel, rbJacarta,
          rbMaxLevel, rbMediumLevel, rbMinLevel, rbRalvitor, rgCarriers, rgLogLevel,
          scrollViewSettings, tvTitleFileLocation, tvTitleLogLevel);
    }
    // getResourceName turns the int id held at the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
