/*
 * Gives typed access to the views of the fragment_key_fields layout, whose root is a
 * NestedScrollView. The inflate overloads inflate the layout without letting the inflater attach
 * it, add it to the parent only when asked, and then call bind. bind resolves thirteen child views
 * by id, in the same order as the fields are declared, and stops at the first absent one with a
 * NullPointerException that names it. The scrollView entry is the root itself and needs no lookup.
 * Only bind calls the private constructor, which just stores the results, so every field of a
 * built instance is non-null and final.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.cspNavigationMenu.R;

public final class FragmentKeyFieldsBinding implements ViewBinding {
  /**
   * Same object as scrollView; returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View backgroundCopyContainer;

  @NonNull
  public final View backgroundKeyType;

  @NonNull
  public final CheckBox cbExportKeyType;

  @NonNull
  public final TextInputEditText etContainerAlias;

  @NonNull
  public final RadioButton rbCGExchangeType;

  @NonNull
  public final RadioButton rbCGSignatureType;

  @NonNull
  public final RadioGroup rgKeyType;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout tilContainerAlias;

  @NonNull
  public final TextInputLayout tilKeyAlgorithm;

  @NonNull
  public final TextInputLayout tilStoreType;

  @NonNull
  public final AutoCompleteTextView tvKeyAlgorithm;

  @NonNull
  public final AutoCompleteTextView tvStoreType;

  @NonNull
  public final TextView tvTitleKeyType;

  private FragmentKeyFieldsBinding(@NonNull NestedScrollView rootView,
      @NonNull View backgroundCopyContainer, @NonNull View backgroundKeyType,
      @NonNull CheckBox cbExportKeyType, @NonNull TextInputEditText etContainerAlias,
      @NonNull RadioButton rbCGExchangeType, @NonNull RadioButton rbCGSignatureType,
      @NonNull RadioGroup rgKeyType, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout tilContainerAlias, @NonNull TextInputLayout tilKeyAlgorithm,
      @NonNull TextInputLayout tilStoreType, @NonNull AutoCompleteTextView tvKeyAlgorithm,
      @NonNull AutoCompleteTextView tvStoreType, @NonNull TextView tvTitleKeyType) {
    this.rootView = rootView;
    this.backgroundCopyContainer = backgroundCopyContainer;
    this.backgroundKeyType = backgroundKeyType;
    this.cbExportKeyType = cbExportKeyType;
    this.etContainerAlias = etContainerAlias;
    this.rbCGExchangeType = rbCGExchangeType;
    this.rbCGSignatureType = rbCGSignatureType;
    this.rgKeyType = rgKeyType;
    this.scrollView = scrollView;
    this.tilContainerAlias = tilContainerAlias;
    this.tilKeyAlgorithm = tilKeyAlgorithm;
    this.tilStoreType = tilStoreType;
    this.tvKeyAlgorithm = tvKeyAlgorithm;
    this.tvStoreType = tvStoreType;
    this.tvTitleKeyType = tvTitleKeyType;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed as attachToRoot, so the inflater returns the layout root itself; the
    // optional attach is done separately on the next lines.
    View root = inflater.inflate(R.layout.fragment_key_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes the next view's id into id, then searches under the root for it. A null
   * result breaks out of the labelled block, and the code after it turns the last id written into
   * a resource name. For example, if rgKeyType is present but tilStoreType is absent, id ends as
   * R.id.tilStoreType and the message names that view.
   */
  @NonNull
  public static FragmentKeyFieldsBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.backgroundCopyContainer;
      View backgroundCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCopyContainer == null) {
        break missingId;
      }

      id = R.id.backgroundKeyType;
      View backgroundKeyType = ViewBindings.findChildViewById(rootView, id);
      if (backgroundKeyType == null) {
        break missingId;
      }

      id = R.id.cbExportKeyType;
      CheckBox cbExportKeyType = ViewBindings.findChildViewById(rootView, id);
      if (cbExportKeyType == null) {
        break missingId;
      }

      id = R.id.etContainerAlias;
      TextInputEditText etContainerAlias = ViewBindings.findChildViewById(rootView, id);
      if (etContainerAlias == null) {
        break missingId;
      }

      id = R.id.rbCGExchangeType;
      RadioButton rbCGExchangeType = ViewBindings.findChildViewById(rootView, id);
      if (rbCGExchangeType == null) {
        break missingId;
      }

      id = R.id.rbCGSignatureType;
      RadioButton rbCGSignatureType = ViewBindings.findChildViewById(rootView, id);
      if (rbCGSignatureType == null) {
        break missingId;
      }

      id = R.id.rgKeyType;
      RadioGroup rgKeyType = ViewBindings.findChildViewById(rootView, id);
      if (rgKeyType == null) {
        break missingId;
      }

      // Cast, not looked up, and id is not updated, so a failure here throws ClassCastException
      // rather than the missing-view exception.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tilContainerAlias;
      TextInputLayout tilContainerAlias = ViewBindings.findChildViewById(rootView, id);
      if (tilContainerAlias == null) {
        break missingId;
      }

      id = R.id.tilKeyAlgorithm;
      TextInputLayout tilKeyAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (tilKeyAlgorithm == null) {
        break missingId;
      }

      id = R.id.tilStoreType;
      TextInputLayout tilStoreType = ViewBindings.findChildViewById(rootView, id);
      if (tilStoreType == null) {
        break missingId;
      }

      id = R.id.tvKeyAlgorithm;
      AutoCompleteTextView tvKeyAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyAlgorithm == null) {
        break missingId;
      }

      id = R.id.tvStoreType;
      AutoCompleteTextView tvStoreType = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreType == null) {
        break missingId;
      }

      id = R.id.tvTitleKeyType;
      TextView tvTitleKeyType = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleKeyType == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same object already
      // held in scrollView.
      return new FragmentKeyFieldsBinding((NestedScrollView) rootView, backgroundCopyContainer,
          backgroundKeyType, cbExportKeyType, etContainerAlias, rbCGExchangeType,
          rbCGSignatureType, rgKeyType, scrollView, tilContainerAlias, tilKeyAlgorithm,
          tilStoreType, tvKeyAlgorithm, tvStoreType, tvTitleKeyType);
    }
    // Reached only by a break, so id holds the id of the first view found missing; its resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
