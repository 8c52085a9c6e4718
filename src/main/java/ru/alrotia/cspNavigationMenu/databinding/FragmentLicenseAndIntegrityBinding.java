/*
 * Holds typed references to the tab strip, a text view and the ViewPager2 of the
 * fragment_license_and_integrity layout, whose root is a ConstraintLayout. inflate inflates the
 * layout and optionally adds it to a parent before calling bind. bind resolves each child by id
 * and throws a NullPointerException naming the first one it cannot find; otherwise it casts the
 * root and builds the instance.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentLicenseAndIntegrityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvLinkToSite;

  /**
   * Bound from the id view_pager, the same id name the key generation layout uses for its pager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentLicenseAndIntegrityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabs, @NonNull TextView tvLinkToSite, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.tvLinkToSite = tvLinkToSite;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenseAndIntegrityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so no layout params are taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicenseAndIntegrityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_license_and_integrity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicenseAndIntegrityBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvLinkToSite;
      TextView tvLinkToSite = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToSite == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentLicenseAndIntegrityBinding((ConstraintLayout) rootView, tabs, tvLinkToSite,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
