/*
 * Binds the container-info layout to typed fields. inflate creates the tree from
 * R.layout.fragment_container_info, and bind resolves the divider, the image, the inner
 * LinearLayout, the key-info list and the two text views under the root. The root ConstraintLayout
 * also serves as the public layoutContainerInfo field. Lookups run one after another, and the
 * first one that finds nothing ends binding with a NullPointerException naming that id, so a
 * partly filled holder is never returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentContainerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageId;

  @NonNull
  public final ConstraintLayout layoutContainerInfo;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final RecyclerView rvKeyInfo;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentContainerInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imageId, @NonNull ConstraintLayout layoutContainerInfo,
      @NonNull LinearLayout objectLayout, @NonNull RecyclerView rvKeyInfo,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageId = imageId;
    this.layoutContainerInfo = layoutContainerInfo;
    this.objectLayout = objectLayout;
    this.rvKeyInfo = rvKeyInfo;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_container_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order. When several views are absent, only the first of them is
      // reported, starting with the divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageId;
      ImageView imageId = ViewBindings.findChildViewById(rootView, id);
      if (imageId == null) {
        break missingId;
      }

      // Unlike the other fields, this one is not searched for: it is the root cast to
      // ConstraintLayout. It sits between lookups without touching id, so a cast failure is a
      // ClassCastException, not the missing-view message.
      ConstraintLayout layoutContainerInfo = (ConstraintLayout) rootView;

      id = R.id.objectLayout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      id = R.id.rvKeyInfo;
      RecyclerView rvKeyInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyInfo == null) {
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

      // All six lookups succeeded. The root is cast again for the private rootView, which is
      // therefore the same object as layoutContainerInfo.
      return new FragmentContainerInfoBinding((ConstraintLayout) rootView, divider, imageId,
          layoutContainerInfo, objectLayout, rvKeyInfo, tvSubTitle, tvTitle);
    }
    // For example, if tvSubTitle is absent, the block breaks with id set to R.id.tvSubTitle.
    // getResourceName turns that id into the package-qualified name placed after the fixed message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
