/*
 * Ties the fragment_object_action layout to typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks up six required child views by id, casts the root to
 * ConstraintLayout and passes them all to the private constructor. Callers get either a binding
 * whose fields are all non-null or a NullPointerException naming the first id that was not found.
 * A layout edit that drops or renames one of these ids therefore fails on the first bind, not on
 * later use of the field.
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

public final class FragmentObjectActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageId;

  @NonNull
  public final ImageView line;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final RecyclerView rvMenuOptions;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only reached from bind after every lookup has succeeded, which is what lets each field carry
   * the non-null mark.
   */
  private FragmentObjectActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageId, @NonNull ImageView line, @NonNull LinearLayout objectLayout,
      @NonNull RecyclerView rvMenuOptions, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageId = imageId;
    this.line = line;
    this.objectLayout = objectLayout;
    this.rvMenuOptions = rvMenuOptions;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a container and is
   * not added to any view.
   */
  @NonNull
  public static FragmentObjectActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObjectActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching is done by hand below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_object_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObjectActionBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup, so when one returns null and breaks out, id still holds the
    // missing view's id. For example, if imageId is found but line is not, the message names line
    // and the four later ids are never checked.
    missingId: {
      id = R.id.imageId;
      ImageView imageId = ViewBindings.findChildViewById(rootView, id);
      if (imageId == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.objectLayout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      id = R.id.rvMenuOptions;
      RecyclerView rvMenuOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuOptions == null) {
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

      // The cast throws ClassCastException if the given view is not a ConstraintLayout; that check
      // happens only after all six children were found.
      return new FragmentObjectActionBinding((ConstraintLayout) rootView, imageId, line,
          objectLayout, rvMenuOptions, tvSubTitle, tvTitle);
    }
    // getResourceName turns the int id into its full resource name, so the message is readable
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
