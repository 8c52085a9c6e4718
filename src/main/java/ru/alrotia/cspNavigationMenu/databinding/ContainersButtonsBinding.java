/*
 * Binds the containers_buttons layout: inflate builds the views, and bind looks up the create and
 * load buttons under the given root and keeps them with the root. Both buttons are required; when
 * either is absent, bind reports the missing id by its resource name instead of returning a
 * partial binding.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.alrotia.cspNavigationMenu.R;

/**
 * Holds the views of containers_buttons. containersButtons is the root itself, so it and
 * getRoot() return the same object; an include may give the root another id.
 */
public final class ContainersButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containersButtons;

  @NonNull
  public final MaterialButton create;

  @NonNull
  public final MaterialButton load;

  private ContainersButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containersButtons, @NonNull MaterialButton create,
      @NonNull MaterialButton load) {
    this.rootView = rootView;
    this.containersButtons = containersButtons;
    this.create = create;
    this.load = load;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainersButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainersButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand only when attachToParent is set, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.containers_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainersButtonsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still names the missing view;
    // only a full set of views reaches the return.
    missingId: {
      // No lookup is needed because the root is this layout itself; a root of another type throws
      // ClassCastException here.
      LinearLayout containersButtons = (LinearLayout) rootView;

      id = R.id.create;
      MaterialButton create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.load;
      MaterialButton load = ViewBindings.findChildViewById(rootView, id);
      if (load == null) {
        break missingId;
      }

      return new ContainersButtonsBinding((LinearLayout) rootView, containersButtons, create, load);
    }
    // For example, if load is absent, id still holds R.id.load and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
