/*
 * Holds typed references to the views of the fragment_key_containers layout, whose root is a
 * CoordinatorLayout. The inflate overloads inflate the layout, optionally attach it to a parent,
 * and pass the root to bind. bind finds each required child by id, wraps the included buttons
 * layout in its own ContainersButtonsBinding, and aborts with a NullPointerException naming the
 * first id it could not find. The finished instance only stores these references, and rootView and
 * keyContainersLayout refer to the same object.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentKeyContainersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout certificatesLinearLayout;

  /**
   * Nested binding over the view with id containersButtonsLayout, so its children are reached
   * through this object instead of a plain View.
   */
  @NonNull
  public final ContainersButtonsBinding containersButtonsLayout;

  @NonNull
  public final SwipeRefreshLayout containersSwipeRefresh;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Not looked up: bind assigns the root itself, so this is the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout keyContainersLayout;

  @NonNull
  public final RecyclerView rvKeyContainers;

  @NonNull
  public final TextView tvEmptyContainers;

  private FragmentKeyContainersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout certificatesLinearLayout,
      @NonNull ContainersButtonsBinding containersButtonsLayout,
      @NonNull SwipeRefreshLayout containersSwipeRefresh, @NonNull FloatingActionButton fab,
      @NonNull CoordinatorLayout keyContainersLayout, @NonNull RecyclerView rvKeyContainers,
      @NonNull TextView tvEmptyContainers) {
    this.rootView = rootView;
    this.certificatesLinearLayout = certificatesLinearLayout;
    this.containersButtonsLayout = containersButtonsLayout;
    this.containersSwipeRefresh = containersSwipeRefresh;
    this.fab = fab;
    this.keyContainersLayout = keyContainersLayout;
    this.rvKeyContainers = rvKeyContainers;
    this.tvEmptyContainers = tvEmptyContainers;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyContainersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyContainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens below by hand, so bind always receives the
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_key_containers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and id is updated before each one, so when several views are
   * absent only the earliest is reported; for example, with both fab and tvEmptyContainers
   * missing, the message names fab.
   */
  @NonNull
  public static FragmentKeyContainersBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.certificatesLinearLayout;
      LinearLayout certificatesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (certificatesLinearLayout == null) {
        break missingId;
      }

      id = R.id.containersButtonsLayout;
      View containersButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (containersButtonsLayout == null) {
        break missingId;
      }
      ContainersButtonsBinding bindcontainersButtonsLayout = ContainersButtonsBinding.bind(containersButtonsLayout);

      id = R.id.containersSwipeRefresh;
      SwipeRefreshLayout containersSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (containersSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and id is left unchanged; the cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      CoordinatorLayout keyContainersLayout = (CoordinatorLayout) rootView;

      id = R.id.rvKeyContainers;
      RecyclerView rvKeyContainers = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyContainers == null) {
        break missingId;
      }

      id = R.id.tvEmptyContainers;
      TextView tvEmptyContainers = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyContainers == null) {
        break missingId;
      }

      return new FragmentKeyContainersBinding((CoordinatorLayout) rootView,
          certificatesLinearLayout, bindcontainersButtonsLayout, containersSwipeRefresh, fab,
          keyContainersLayout, rvKeyContainers, tvEmptyContainers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
