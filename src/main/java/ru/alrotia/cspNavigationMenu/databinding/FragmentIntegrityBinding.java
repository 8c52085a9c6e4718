/*
 * Wraps the fragment_integrity layout, whose root is itself the RecyclerView, so bind performs no
 * child lookups: it casts the root and stores that one object in both rootView and rvIntegrity.
 * The inflate overloads inflate the layout, optionally add it to a parent, then delegate to bind.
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

public final class FragmentIntegrityBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvIntegrity;

  private FragmentIntegrityBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvIntegrity) {
    this.rootView = rootView;
    this.rvIntegrity = rvIntegrity;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntegrityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntegrityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_integrity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntegrityBinding bind(@NonNull View rootView) {
    // Rejects a null root up front; casting null would not fail, so without this check the binding
    // would hold null references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rvIntegrity = (RecyclerView) rootView;

    return new FragmentIntegrityBinding((RecyclerView) rootView, rvIntegrity);
  }
}
