/*
 * Wraps the fragment_license layout, whose root is a RecyclerView, so bind looks nothing up: it
 * casts the root and stores it as both rootView and rvLicense. The inflate overloads inflate the
 * layout, optionally add it to a parent, and delegate to bind.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentLicenseBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvLicense;

  private FragmentLicenseBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvLicense) {
    this.rootView = rootView;
    this.rvLicense = rvLicense;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicenseBinding bind(@NonNull View rootView) {
    // Fails fast on a null root; the casts below accept null, so without this check the binding
    // would hold null references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rvLicense = (RecyclerView) rootView;

    return new FragmentLicenseBinding((RecyclerView) rootView, rvLicense);
  }
}
