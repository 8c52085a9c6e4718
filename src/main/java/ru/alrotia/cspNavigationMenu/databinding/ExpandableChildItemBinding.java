/*
 * Binds the twelve child views of a certificate row layout, two images, two LinearLayouts and
 * eight TextViews, to typed fields. Both inflate overloads end in bind, which looks the children
 * up one by one under the root and builds the holder only when every one is found; otherwise it
 * throws with the resource name of the first one missing. Because the constructor is private,
 * every holder anyone gets has all its fields non-null, and code that fills a row can use them
 * without checks.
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
 * Holds the views of expandable_child_item, a certificate row inside a group: the row body,
 * its menu button and the detail panel.
 */
public final class ExpandableChildItemBinding implements ViewBinding {
  /**
   * The root is the one view not looked up by id; it is returned by getRoot and is the view a list
   * adapter or parent holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageId;

  /**
   * Typed as LinearLayout, so in bind the generic lookup result is cast on assignment; a view with
   * this id of another class throws ClassCastException, not the missing-view error.
   */
  @NonNull
  public final LinearLayout llMNCertInfo;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final TextView tvMNCertIssuer;

  @NonNull
  public final TextView tvMNCertNotAfter;

  @NonNull
  public final TextView tvMNCertNotBefore;

  @NonNull
  public final TextView tvMNCertSerial;

  @NonNull
  public final TextView tvMNCertSubject;

  @NonNull
  public final TextView tvMNKeyAlgorithm;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get a holder is through bind, after every lookup has succeeded.
   */
  private ExpandableChildItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageId,
      @NonNull LinearLayout llMNCertInfo, @NonNull ImageView moreImage,
      @NonNull LinearLayout objectLayout, @NonNull TextView tvMNCertIssuer,
      @NonNull TextView tvMNCertNotAfter, @NonNull TextView tvMNCertNotBefore,
      @NonNull TextView tvMNCertSerial, @NonNull TextView tvMNCertSubject,
      @NonNull TextView tvMNKeyAlgorithm, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageId = imageId;
    this.llMNCertInfo = llMNCertInfo;
    this.moreImage = moreImage;
    this.objectLayout = objectLayout;
    this.tvMNCertIssuer = tvMNCertIssuer;
    this.tvMNCertNotAfter = tvMNCertNotAfter;
    this.tvMNCertNotBefore = tvMNCertNotBefore;
    this.tvMNCertSerial = tvMNCertSerial;
    this.tvMNCertSubject = tvMNCertSubject;
    this.tvMNKeyAlgorithm = tvMNKeyAlgorithm;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; the view is added afterwards when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.expandable_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableChildItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the throw,
    // with id set to the lookup that failed.
    missingId: {
      id = R.id.imageId;
      ImageView imageId = ViewBindings.findChildViewById(rootView, id);
      if (imageId == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing the message names the
      // earliest; for example, with tvMNCertSerial and tvTitle both absent it names
      // tvMNCertSerial.
      id = R.id.llMNCertInfo;
      LinearLayout llMNCertInfo = ViewBindings.findChildViewById(rootView, id);
      if (llMNCertInfo == null) {
        break missingId;
      }

      id = R.id.moreImage;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.objectLayout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      id = R.id.tvMNCertIssuer;
      TextView tvMNCertIssuer = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertIssuer == null) {
        break missingId;
      }

      id = R.id.tvMNCertNotAfter;
      TextView tvMNCertNotAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertNotAfter == null) {
        break missingId;
      }

      id = R.id.tvMNCertNotBefore;
      TextView tvMNCertNotBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertNotBefore == null) {
        break missingId;
      }

      id = R.id.tvMNCertSerial;
      TextView tvMNCertSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertSerial == null) {
        break missingId;
      }

      id = R.id.tvMNCertSubject;
      TextView tvMNCertSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertSubject == null) {
        break missingId;
      }

      id = R.id.tvMNKeyAlgorithm;
      TextView tvMNKeyAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (tvMNKeyAlgorithm == null) {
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

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ExpandableChildItemBinding((LinearLayout) rootView, imageId, llMNCertInfo,
          moreImage, objectLayout, tvMNCertIssuer, tvMNCertNotAfter, tvMNCertNotBefore,
          tvMNCertSerial, tvMNCertSubject, tvMNKeyAlgorithm, tvSubTitle, tvTitle);
    }
    // getResourceName gives the full name in package:type/entry form, for example one ending in
    // id/tvTitle, which makes the message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
