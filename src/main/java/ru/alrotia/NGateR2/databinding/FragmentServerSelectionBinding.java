/*
 * Inflates or wraps the server-selection screen, whose root is a coordinator layout holding a
 * server list and an add-server button. Both inflate overloads end in bind. bind finds the button
 * and then the list by id, exposes the root as serversLayout, and builds the holder. A missing
 * child stops bind with an error that names its id.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.alrotia.NGateR2.R;

public final class FragmentServerSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddServer;

  @NonNull
  public final RecyclerView rvServers;

  @NonNull
  public final CoordinatorLayout serversLayout;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private FragmentServerSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddServer, @NonNull RecyclerView rvServers,
      @NonNull CoordinatorLayout serversLayout) {
    this.rootView = rootView;
    this.fabAddServer = fabAddServer;
    this.rvServers = rvServers;
    this.serversLayout = serversLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached. A true attachToParent then calls
    // addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_server_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSelectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.fabAddServer;
      // A view found with this id but of another class fails here with ClassCastException instead
      // of the missing-view error.
      FloatingActionButton fabAddServer = ViewBindings.findChildViewById(rootView, id);
      if (fabAddServer == null) {
        break missingId;
      }

      id = R.id.rvServers;
      RecyclerView rvServers = ViewBindings.findChildViewById(rootView, id);
      if (rvServers == null) {
        break missingId;
      }

      // serversLayout and the root are the same object. The cast runs after both lookups, so a
      // missing child is reported before a wrong root class.
      CoordinatorLayout serversLayout = (CoordinatorLayout) rootView;

      return new FragmentServerSelectionBinding((CoordinatorLayout) rootView, fabAddServer,
          rvServers, serversLayout);
    }
    // id is fabAddServer or rvServers, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
