/*
 * Binds the views of a row layout with two images and two text lines to typed fields, so callers
 * reach them without repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind, which finds each child by id and either returns a filled holder or throws naming
 * the first missing id, so a holder is never half filled.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.cspNavigationMenu.R;

/**
 * Holds the views of containers_item, the row of the key container list.
 */
public final class ContainersItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageId;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ContainersItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageId,
      @NonNull ImageView moreImage, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageId = imageId;
    this.moreImage = moreImage;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no parent to take layout parameters from, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout parameters from the parent
    // without adding the view; adding happens below only on request, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.containers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainersItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so after a break id holds the one that was not
    // found and the message below can name it.
    missingId: {
      id = R.id.imageId;
      ImageView imageId = ViewBindings.findChildViewById(rootView, id);
      if (imageId == null) {
        break missingId;
      }

      id = R.id.moreImage;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ContainersItemBinding((LinearLayout) rootView, imageId, moreImage, tvSubTitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
