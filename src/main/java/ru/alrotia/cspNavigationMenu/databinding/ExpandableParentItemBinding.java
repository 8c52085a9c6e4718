/*
 * Keeps typed references to the views of the expandable_parent_item layout, whose root is a
 * ConstraintLayout. The inflate methods inflate that layout and pass its root to bind. Bind finds
 * six descendants by id in turn, reuses the root for certificateItemParentContainer, and builds
 * the instance through the private constructor. A missing view makes bind throw a
 * NullPointerException that names the first absent id, instead of returning a binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.alrotia.cspNavigationMenu.R;

public final class ExpandableParentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout certStorageLayout;

  @NonNull
  public final MaterialCardView certStoreCardView;

  /**
   * The same object as the root; bind assigns it by casting rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout certificateItemParentContainer;

  @NonNull
  public final ImageView ivDetailImage;

  @NonNull
  public final ImageView ivStorageImage;

  @NonNull
  public final TextView tvCertCount;

  @NonNull
  public final TextView tvCertStorage;

  private ExpandableParentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout certStorageLayout, @NonNull MaterialCardView certStoreCardView,
      @NonNull ConstraintLayout certificateItemParentContainer, @NonNull ImageView ivDetailImage,
      @NonNull ImageView ivStorageImage, @NonNull TextView tvCertCount,
      @NonNull TextView tvCertStorage) {
    this.rootView = rootView;
    this.certStorageLayout = certStorageLayout;
    this.certStoreCardView = certStoreCardView;
    this.certificateItemParentContainer = certificateItemParentContainer;
    this.ivDetailImage = ivDetailImage;
    this.ivStorageImage = ivStorageImage;
    this.tvCertCount = tvCertCount;
    this.tvCertStorage = tvCertStorage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, which matches the cast applied to the root in bind.
    return rootView;
  }

  @NonNull
  public static ExpandableParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.expandable_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, with the root cast placed between certStoreCardView and
   * ivDetailImage. If both tvCertCount and tvCertStorage were absent, the error would name
   * tvCertCount, because it is checked first.
   */
  @NonNull
  public static ExpandableParentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.certStorageLayout;
      LinearLayout certStorageLayout = ViewBindings.findChildViewById(rootView, id);
      if (certStorageLayout == null) {
        break missingId;
      }

      id = R.id.certStoreCardView;
      MaterialCardView certStoreCardView = ViewBindings.findChildViewById(rootView, id);
      if (certStoreCardView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the first two
      // lookups have already passed.
      ConstraintLayout certificateItemParentContainer = (ConstraintLayout) rootView;

      id = R.id.ivDetailImage;
      ImageView ivDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailImage == null) {
        break missingId;
      }

      id = R.id.ivStorageImage;
      ImageView ivStorageImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageImage == null) {
        break missingId;
      }

      id = R.id.tvCertCount;
      TextView tvCertCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCertCount == null) {
        break missingId;
      }

      id = R.id.tvCertStorage;
      TextView tvCertStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvCertStorage == null) {
        break missingId;
      }

      // Reached only after all six lookups returned views; the root is cast once more for the
      // private rootView field.
      return new ExpandableParentItemBinding((ConstraintLayout) rootView, certStorageLayout,
          certStoreCardView, certificateItemParentContainer, ivDetailImage, ivStorageImage,
          tvCertCount, tvCertStorage);
    }
    // id still holds the last id tried, which is the one whose lookup returned null; its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
