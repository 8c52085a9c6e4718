/*
 * Inflates or wraps the about-app screen's layout and keeps typed references to its views, whose
 * root is a scroll view that is also exposed as svLog. Both inflate overloads end in bind. bind
 * looks up each required child by id in a fixed order and builds the holder only when every child
 * is found. If one is missing, it throws an error that names the first missing id.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alrotia.NGateR2.R;

public final class FragmentAboutAppBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView svLog;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvApkHash;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private FragmentAboutAppBinding(@NonNull NestedScrollView rootView, @NonNull View divider,
      @NonNull NestedScrollView svLog, @NonNull TextView tvAbout, @NonNull TextView tvApkHash) {
    this.rootView = rootView;
    this.divider = divider;
    this.svLog = svLog;
    this.tvAbout = tvAbout;
    this.tvApkHash = tvApkHash;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets it build layout params from
    // parent without adding the view. Attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAppBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // svLog is the root itself, so svLog and getRoot() return the same object. The cast throws
      // ClassCastException if the layout's root is some other class, but only after divider has
      // been found.
      NestedScrollView svLog = (NestedScrollView) rootView;

      id = R.id.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvApkHash;
      TextView tvApkHash = ViewBindings.findChildViewById(rootView, id);
      if (tvApkHash == null) {
        break missingId;
      }

      return new FragmentAboutAppBinding((NestedScrollView) rootView, divider, svLog, tvAbout,
          tvApkHash);
    }
    // id still holds the last id tried, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
