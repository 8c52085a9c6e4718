/*
 * Turns the certificates screen layout into an object that holds its views as typed fields.
 * inflate builds the view tree from R.layout.fragment_certificates and hands it to bind, which
 * looks up the floating button, the list and the swipe-refresh view under the root. The root
 * CoordinatorLayout is held twice: privately for getRoot and publicly as certificatesLayout, so
 * both refer to the same object. Callers either inflate a fresh tree or bind one they already
 * have, and each path ends in bind.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentCertificatesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout certificatesLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView rvCertificates;

  @NonNull
  public final SwipeRefreshLayout srlSwipeRefresh;

  private FragmentCertificatesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout certificatesLayout, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView rvCertificates, @NonNull SwipeRefreshLayout srlSwipeRefresh) {
    this.rootView = rootView;
    this.certificatesLayout = certificatesLayout;
    this.fab = fab;
    this.rvCertificates = rvCertificates;
    this.srlSwipeRefresh = srlSwipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Passing false leaves
    // attaching to the explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_certificates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificatesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This field is the root itself, so it needs only a cast. A root of another type fails here
      // with a ClassCastException, not with the missing-view error.
      CoordinatorLayout certificatesLayout = (CoordinatorLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rvCertificates;
      RecyclerView rvCertificates = ViewBindings.findChildViewById(rootView, id);
      if (rvCertificates == null) {
        break missingId;
      }

      id = R.id.srlSwipeRefresh;
      SwipeRefreshLayout srlSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlSwipeRefresh == null) {
        break missingId;
      }

      return new FragmentCertificatesBinding((CoordinatorLayout) rootView, certificatesLayout, fab,
          rvCertificates, srlSwipeRefresh);
    }
    // This line is reached only by a break, and id still holds the lookup that failed. A missing
    // list is therefore reported as R.id.rvCertificates, never as a view checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
