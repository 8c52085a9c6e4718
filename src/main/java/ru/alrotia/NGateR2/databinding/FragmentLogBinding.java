/*
 * Inflates or wraps the log screen: a scroll view root holding the log text view. Both inflate
 * overloads end in bind. bind treats the root as the scroller, finds tvLog by id, and throws an
 * error that names the id if tvLog is absent.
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

public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView svLog;

  @NonNull
  public final TextView tvLog;

  private FragmentLogBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView svLog,
      @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.svLog = svLog;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // svLog is the root cast to NestedScrollView, the same object that getRoot() returns. A root
      // of another class throws ClassCastException here, before tvLog is looked up.
      NestedScrollView svLog = (NestedScrollView) rootView;

      id = R.id.tvLog;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      return new FragmentLogBinding((NestedScrollView) rootView, svLog, tvLog);
    }
    // Only tvLog can be missing here, so the message always names tvLog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
