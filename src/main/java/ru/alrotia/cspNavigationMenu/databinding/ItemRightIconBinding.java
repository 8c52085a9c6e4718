/*
 * Binds the item_right_icon layout to an icon, a title and a subtitle under a ConstraintLayout
 * root. inflate builds the views and gives the root to bind. bind reuses the root as itemLayout
 * and looks up ivIcon, tvSubTitle and tvTitle by id in that order. It either returns a binding
 * with every field non-null or throws a NullPointerException naming the first id that is absent.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.cspNavigationMenu.R;

public final class ItemRightIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, so it and getRoot() are the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, reached only from bind once all three lookups succeed.
   */
  private ItemRightIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView ivIcon,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivIcon = ivIcon;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRightIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRightIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is never passed to the inflater, so the parent only provides layout params. Attaching
    // is done with addView below, which requires a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_right_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRightIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root with a cast, so no id or null check applies. A root of another type
      // fails here with ClassCastException.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // Lookups stop at the first miss, and id then holds that view's id. If ivIcon and tvSubTitle
      // are found but tvTitle is not, the message names tvTitle.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      return new ItemRightIconBinding((ConstraintLayout) rootView, itemLayout, ivIcon, tvSubTitle,
          tvTitle);
    }
    // getResourceName maps the recorded id to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
