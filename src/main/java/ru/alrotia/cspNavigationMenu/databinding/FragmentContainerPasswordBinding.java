/*
 * Wraps the key password change layout, R.layout.fragment_container_password, in an object that
 * exposes its views as final fields. The fields come in pairs: the current, new and confirm-new
 * password inputs each have a TextInputEditText for the text and an enclosing TextInputLayout.
 * Alongside them are the change button, a scroll view and a background view. inflate creates the
 * tree and always delegates to bind, so both entry points apply the same checks. All nine views
 * must be present, otherwise a NullPointerException naming the first missing id is thrown.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentContainerPasswordBinding implements ViewBinding {
  /**
   * No public field holds the root, so only getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final MaterialButton btChangePassword;

  @NonNull
  public final TextInputEditText etConfirmNewKeyPassword;

  @NonNull
  public final TextInputEditText etCurrentKeyPassword;

  @NonNull
  public final TextInputEditText etNewKeyPassword;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout tilConfirmNewKeyPassword;

  @NonNull
  public final TextInputLayout tilCurrentKeyPassword;

  @NonNull
  public final TextInputLayout tilNewKeyPassword;

  private FragmentContainerPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull MaterialButton btChangePassword,
      @NonNull TextInputEditText etConfirmNewKeyPassword,
      @NonNull TextInputEditText etCurrentKeyPassword,
      @NonNull TextInputEditText etNewKeyPassword, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout tilConfirmNewKeyPassword,
      @NonNull TextInputLayout tilCurrentKeyPassword,
      @NonNull TextInputLayout tilNewKeyPassword) {
    this.rootView = rootView;
    this.background = background;
    this.btChangePassword = btChangePassword;
    this.etConfirmNewKeyPassword = etConfirmNewKeyPassword;
    this.etCurrentKeyPassword = etCurrentKeyPassword;
    this.etNewKeyPassword = etNewKeyPassword;
    this.scrollView = scrollView;
    this.tilConfirmNewKeyPassword = tilConfirmNewKeyPassword;
    this.tilCurrentKeyPassword = tilCurrentKeyPassword;
    this.tilNewKeyPassword = tilNewKeyPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView gives the root the parent's layout parameters
    // either way. The root is added to the parent only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_container_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerPasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The nine lookups run top to bottom, and each stores its id first, so the failure report
      // matches the view that was not found.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btChangePassword;
      MaterialButton btChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btChangePassword == null) {
        break missingId;
      }

      // Edit texts and their layouts are located separately. A layout that nests one inside the
      // other still needs both ids, or binding stops here.
      id = R.id.etConfirmNewKeyPassword;
      TextInputEditText etConfirmNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewKeyPassword == null) {
        break missingId;
      }

      id = R.id.etCurrentKeyPassword;
      TextInputEditText etCurrentKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentKeyPassword == null) {
        break missingId;
      }

      id = R.id.etNewKeyPassword;
      TextInputEditText etNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewKeyPassword == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tilConfirmNewKeyPassword;
      TextInputLayout tilConfirmNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewKeyPassword == null) {
        break missingId;
      }

      id = R.id.tilCurrentKeyPassword;
      TextInputLayout tilCurrentKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentKeyPassword == null) {
        break missingId;
      }

      id = R.id.tilNewKeyPassword;
      TextInputLayout tilNewKeyPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewKeyPassword == null) {
        break missingId;
      }

      // This line is reached only when no lookup broke out. Because the root is cast here, a root
      // that is not a ConstraintLayout shows up as a ClassCastException only after all nine views
      // were found.
      return new FragmentContainerPasswordBinding((ConstraintLayout) rootView, background,
          btChangePassword, etConfirmNewKeyPassword, etCurrentKeyPassword, etNewKeyPassword,
          scrollView, tilConfirmNewKeyPassword, tilCurrentKeyPassword, tilNewKeyPassword);
    }
    // id holds the last value assigned before the break, for example R.id.tilNewKeyPassword when
    // only that layout is missing. Its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
