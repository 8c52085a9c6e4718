/*
 * Holds typed references to the three views of the fragment_key_generation layout under its
 * ConstraintLayout root: a button, a TabLayout and a ViewPager2. The inflate overloads inflate the
 * layout, attach it to a parent only when asked, and pass the root to bind. bind finds each view
 * by id and throws a NullPointerException naming the first one absent.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentKeyGenerationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btGenerate;

  @NonNull
  public final TabLayout tabs;

  /**
   * Found under the resource id view_pager, not an id spelled like the field.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentKeyGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btGenerate, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btGenerate = btGenerate;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params at this point; attachment to it happens
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_key_generation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btGenerate, tabs and view_pager in that order; if tabs and view_pager are both absent,
   * only tabs is reported, because the first failure ends the search.
   */
  @NonNull
  public static FragmentKeyGenerationBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btGenerate;
      MaterialButton btGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btGenerate == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentKeyGenerationBinding((ConstraintLayout) rootView, btGenerate, tabs,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
