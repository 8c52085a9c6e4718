/*
 * Binds the app_bar_main layout: an included content_main layout wrapped in its own
 * ContentMainBinding, an ImageView and a MaterialToolbar, all under a CoordinatorLayout root.
 * Inflate works as in the other bindings: inflate without attaching, add to the parent if asked,
 * then bind. bind checks ids in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.alrotia.NGateR2.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * An object that binds the included layout, not a View; its own views are reached through it.
   */
  @NonNull
  public final ContentMainBinding contentMain;

  @NonNull
  public final ImageView ivQrScanner;

  @NonNull
  public final MaterialToolbar toolbar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentMainBinding contentMain, @NonNull ImageView ivQrScanner,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.ivQrScanner = ivQrScanner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_main;
      // Found as a plain View, because the included layout is then wrapped by
      // ContentMainBinding.bind below.
      View contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }
      // This nested bind can throw its own missing-view error, for nav_host_fragment_content_main,
      // before ivQrScanner and toolbar are checked.
      ContentMainBinding binding_contentMain = ContentMainBinding.bind(contentMain);

      id = R.id.ivQrScanner;
      ImageView ivQrScanner = ViewBindings.findChildViewById(rootView, id);
      if (ivQrScanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new AppBarMainBinding((CoordinatorLayout) rootView, binding_contentMain, ivQrScanner,
          toolbar);
    }
    // Gives the resource name of the id whose lookup failed, for example
    // ru.alrotia.NGateR2:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
