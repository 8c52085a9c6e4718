/*
 * Binds the fragment_view_certificates layout, rooted at a CoordinatorLayout, to its floating
 * action button, its RecyclerView and the tvNoCertificates text view. inflate creates the views
 * and passes the root to bind. bind finds the three required children by id, in that order. It
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentViewCertificatesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvNoCertificates;

  /**
   * Private, so a binding exists only after bind has found all three children.
   */
  private FragmentViewCertificatesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView rvItems,
      @NonNull TextView tvNoCertificates) {
    this.rootView = rootView;
    this.fab = fab;
    this.rvItems = rvItems;
    this.tvNoCertificates = tvNoCertificates;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewCertificatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewCertificatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the parent only shapes layout params. The manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_view_certificates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewCertificatesBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If fab and rvItems exist but tvNoCertificates does not, id
    // equals R.id.tvNoCertificates at the break and that name goes into the message.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvNoCertificates;
      TextView tvNoCertificates = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCertificates == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, after the three children
      // have been found.
      return new FragmentViewCertificatesBinding((CoordinatorLayout) rootView, fab, rvItems,
          tvNoCertificates);
    }
    // getResourceName converts the id recorded at the break into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
