/*
 * Gives typed access to one server entry layout: a LinearLayout root holding a card, two images,
 * an inner LinearLayout, and title and subtitle text. inflate creates the tree and calls bind.
 * bind checks each child id in turn and reuses the root as serverLayout. It then either returns a
 * binding with every view set or throws, naming the first id not found.
 */
package ru.alrotia.NGateR2.databinding;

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

import com.google.android.material.card.MaterialCardView;

import ru.alrotia.NGateR2.R;

public final class ServerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final MaterialCardView cvServer;

  @NonNull
  public final ImageView imageId;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final LinearLayout serverLayout;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so it is reached only from bind once every view has been found.
   */
  private ServerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImage,
      @NonNull MaterialCardView cvServer, @NonNull ImageView imageId,
      @NonNull LinearLayout objectLayout, @NonNull LinearLayout serverLayout,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.cvServer = cvServer;
    this.imageId = imageId;
    this.objectLayout = objectLayout;
    this.serverLayout = serverLayout;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached even when attachToParent is true, so it can take the
    // parent's layout params first. addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.server_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run in this fixed order, so when several views are missing the exception names the
    // earliest. For example, checkImage is reported before tvTitle.
    missingId: {
      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.cvServer;
      MaterialCardView cvServer = ViewBindings.findChildViewById(rootView, id);
      if (cvServer == null) {
        break missingId;
      }

      id = R.id.imageId;
      ImageView imageId = ViewBindings.findChildViewById(rootView, id);
      if (imageId == null) {
        break missingId;
      }

      id = R.id.objectLayout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      // serverLayout is the root view itself, so it is taken by cast rather than searched for
      // among the children.
      LinearLayout serverLayout = (LinearLayout) rootView;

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

      return new ServerItemBinding((LinearLayout) rootView, checkImage, cvServer, imageId,
          objectLayout, serverLayout, tvSubTitle, tvTitle);
    }
    // The numeric id becomes its full resource name in the package:type/entry form, so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
