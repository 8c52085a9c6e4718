/*
 * Binds the auto_complete_text_view_item layout, whose root is a single TextView with no child
 * views to look up, so the binding holds only that root.
 */
package ru.alrotia.NGateR2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.alrotia.NGateR2.R;

public final class AutoCompleteTextViewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AutoCompleteTextViewItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCompleteTextViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCompleteTextViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the TextView itself, not the parent.
    View root = inflater.inflate(R.layout.auto_complete_text_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCompleteTextViewItemBinding bind(@NonNull View rootView) {
    // This layout has no ids to look up, so a null root is the only failure checked here, and it
    // is reported as a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new AutoCompleteTextViewItemBinding((TextView) rootView);
  }
}
