/*
 * Binds the certificate import layout, R.layout.fragment_importing_certificate, to typed fields.
 * The fields are a background view, the import button, a scroll view, a title and a nested binding
 * for an included right-icon item. inflate builds the tree and hands it to bind, which checks each
 * required view in order. For the included item, bind passes the binding of its inner views to
 * ItemRightIconBinding.
 */
package ru.alrotia.cspNavigationMenu.databinding;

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

import com.google.android.material.button.MaterialButton;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentImportingCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final MaterialButton btImport;

  /**
   * This field is held as another binding object rather than a view, so callers reach the included
   * item's views through it.
   */
  @NonNull
  public final ItemRightIconBinding itemRightIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  private FragmentImportingCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull MaterialButton btImport,
      @NonNull ItemRightIconBinding itemRightIcon, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.background = background;
    this.btImport = btImport;
    this.itemRightIcon = itemRightIcon;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportingCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportingCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_importing_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportingCertificateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btImport;
      MaterialButton btImport = ViewBindings.findChildViewById(rootView, id);
      if (btImport == null) {
        break missingId;
      }

      // The included item is first found as a plain View by its own id. A null here is reported
      // like any other missing view.
      id = R.id.itemRightIcon;
      View itemRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemRightIcon == null) {
        break missingId;
      }
      // Only the included item's root is checked here. Whatever ItemRightIconBinding.bind requires
      // inside it is checked by that method, and any exception it throws passes straight out of
      // this one.
      ItemRightIconBinding binditemRightIcon = ItemRightIconBinding.bind(itemRightIcon);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentImportingCertificateBinding((ConstraintLayout) rootView, background,
          btImport, binditemRightIcon, scrollView, tvTitle);
    }
    // Only lookups made in this method set id, so a failure inside the nested bind call never
    // reaches this message. For example, a missing tvTitle is reported here as R.id.tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
