/*
 * Collects typed references to the views of the fragment_certificate_fields layout, whose root is
 * a NestedScrollView holding text inputs, radio buttons with their group, a checkbox and two views
 * typed only as View. The inflate methods build the tree and pass its root to bind. Bind checks
 * twenty-one descendants by id one after another, reuses the root for scrollView, and only then
 * calls the private constructor. If any lookup returns null, bind throws a NullPointerException
 * naming that view's resource instead of returning a partial binding.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.alrotia.cspNavigationMenu.R;

/**
 * Only rootView is private; the other twenty-two fields are public and are set once in the
 * constructor.
 */
public final class FragmentCertificateFieldsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id and checks only that it
   * is present.
   */
  @NonNull
  public final View background;

  @NonNull
  public final View backgroundRadioGroup;

  @NonNull
  public final CheckBox cbDownloadCACert;

  /**
   * Unlike the other et fields, this one is an AutoCompleteTextView; if the layout used an
   * unrelated class under this id, the assignment in bind would fail with ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView etCGC;

  @NonNull
  public final TextInputEditText etCGCN;

  @NonNull
  public final TextInputEditText etCGE;

  @NonNull
  public final TextInputEditText etCGL;

  @NonNull
  public final TextInputEditText etCGO;

  @NonNull
  public final TextInputEditText etCGOU;

  @NonNull
  public final TextInputEditText etCGS;

  @NonNull
  public final RadioButton rbCGCertRequest;

  @NonNull
  public final RadioButton rbCGCertsrv;

  @NonNull
  public final RadioButton rbCGSelfSigned;

  @NonNull
  public final RadioGroup rgRequest;

  /**
   * Refers to the root itself, not to a nested scroll view, so rootView and scrollView are the
   * same object.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout tilCGC;

  @NonNull
  public final TextInputLayout tilCGCN;

  @NonNull
  public final TextInputLayout tilCGE;

  @NonNull
  public final TextInputLayout tilCGL;

  @NonNull
  public final TextInputLayout tilCGO;

  @NonNull
  public final TextInputLayout tilCGOU;

  @NonNull
  public final TextInputLayout tilCGS;

  /**
   * Private, so instances come only from bind after all its checks have passed; arguments are
   * stored as given.
   */
  private FragmentCertificateFieldsBinding(@NonNull NestedScrollView rootView,
      @NonNull View background, @NonNull View backgroundRadioGroup,
      @NonNull CheckBox cbDownloadCACert, @NonNull AutoCompleteTextView etCGC,
      @NonNull TextInputEditText etCGCN, @NonNull TextInputEditText etCGE,
      @NonNull TextInputEditText etCGL, @NonNull TextInputEditText etCGO,
      @NonNull TextInputEditText etCGOU, @NonNull TextInputEditText etCGS,
      @NonNull RadioButton rbCGCertRequest, @NonNull RadioButton rbCGCertsrv,
      @NonNull RadioButton rbCGSelfSigned, @NonNull RadioGroup rgRequest,
      @NonNull NestedScrollView scrollView, @NonNull TextInputLayout tilCGC,
      @NonNull TextInputLayout tilCGCN, @NonNull TextInputLayout tilCGE,
      @NonNull TextInputLayout tilCGL, @NonNull TextInputLayout tilCGO,
      @NonNull TextInputLayout tilCGOU, @NonNull TextInputLayout tilCGS) {
    this.rootView = rootView;
    this.background = background;
    this.backgroundRadioGroup = backgroundRadioGroup;
    this.cbDownloadCACert = cbDownloadCACert;
    this.etCGC = etCGC;
    this.etCGCN = etCGCN;
    this.etCGE = etCGE;
    this.etCGL = etCGL;
    this.etCGO = etCGO;
    this.etCGOU = etCGOU;
    this.etCGS = etCGS;
    this.rbCGCertRequest = rbCGCertRequest;
    this.rbCGCertsrv = rbCGCertsrv;
    this.rbCGSelfSigned = rbCGSelfSigned;
    this.rgRequest = rgRequest;
    this.scrollView = scrollView;
    this.tilCGC = tilCGC;
    this.tilCGCN = tilCGCN;
    this.tilCGE = tilCGE;
    this.tilCGL = tilCGL;
    this.tilCGO = tilCGO;
    this.tilCGOU = tilCGOU;
    this.tilCGS = tilCGS;
  }

  /**
   * Returned as NestedScrollView, which is consistent with the cast of the root in bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to resolve against; pass a
   * parent through the other overload when that matters.
   */
  @NonNull
  public static FragmentCertificateFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the root here; the parent is given only for layout parameters, and
    // attachment, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_certificate_fields, parent, false);
    // A true flag combined with a null parent reaches parent.addView and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of checks decides which id is reported when several are missing. For example, with
   * both tilCGL and tilCGS absent, the break happens at tilCGL, so the message names tilCGL.
   */
  @NonNull
  public static FragmentCertificateFieldsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labeled block ends in a return, so leaving it early through break is the only route to
    // the exception below, and id then holds the failed id.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundRadioGroup;
      View backgroundRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRadioGroup == null) {
        break missingId;
      }

      id = R.id.cbDownloadCACert;
      CheckBox cbDownloadCACert = ViewBindings.findChildViewById(rootView, id);
      if (cbDownloadCACert == null) {
        break missingId;
      }

      id = R.id.etCGC;
      AutoCompleteTextView etCGC = ViewBindings.findChildViewById(rootView, id);
      if (etCGC == null) {
        break missingId;
      }

      id = R.id.etCGCN;
      TextInputEditText etCGCN = ViewBindings.findChildViewById(rootView, id);
      if (etCGCN == null) {
        break missingId;
      }

      id = R.id.etCGE;
      TextInputEditText etCGE = ViewBindings.findChildViewById(rootView, id);
      if (etCGE == null) {
        break missingId;
      }

      id = R.id.etCGL;
      TextInputEditText etCGL = ViewBindings.findChildViewById(rootView, id);
      if (etCGL == null) {
        break missingId;
      }

      id = R.id.etCGO;
      TextInputEditText etCGO = ViewBindings.findChildViewById(rootView, id);
      if (etCGO == null) {
        break missingId;
      }

      id = R.id.etCGOU;
      TextInputEditText etCGOU = ViewBindings.findChildViewById(rootView, id);
      if (etCGOU == null) {
        break missingId;
      }

      id = R.id.etCGS;
      TextInputEditText etCGS = ViewBindings.findChildViewById(rootView, id);
      if (etCGS == null) {
        break missingId;
      }

      id = R.id.rbCGCertRequest;
      RadioButton rbCGCertRequest = ViewBindings.findChildViewById(rootView, id);
      if (rbCGCertRequest == null) {
        break missingId;
      }

      id = R.id.rbCGCertsrv;
      RadioButton rbCGCertsrv = ViewBindings.findChildViewById(rootView, id);
      if (rbCGCertsrv == null) {
        break missingId;
      }

      id = R.id.rbCGSelfSigned;
      RadioButton rbCGSelfSigned = ViewBindings.findChildViewById(rootView, id);
      if (rbCGSelfSigned == null) {
        break missingId;
      }

      // The group is looked up on its own, and finding the buttons above does not depend on it,
      // because every lookup searches from rootView.
      id = R.id.rgRequest;
      RadioGroup rgRequest = ViewBindings.findChildViewById(rootView, id);
      if (rgRequest == null) {
        break missingId;
      }

      // The root fills scrollView directly; a root of another type fails here with
      // ClassCastException, after the first fourteen lookups have passed.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tilCGC;
      TextInputLayout tilCGC = ViewBindings.findChildViewById(rootView, id);
      if (tilCGC == null) {
        break missingId;
      }

      id = R.id.tilCGCN;
      TextInputLayout tilCGCN = ViewBindings.findChildViewById(rootView, id);
      if (tilCGCN == null) {
        break missingId;
      }

      id = R.id.tilCGE;
      TextInputLayout tilCGE = ViewBindings.findChildViewById(rootView, id);
      if (tilCGE == null) {
        break missingId;
      }

      id = R.id.tilCGL;
      TextInputLayout tilCGL = ViewBindings.findChildViewById(rootView, id);
      if (tilCGL == null) {
        break missingId;
      }

      id = R.id.tilCGO;
      TextInputLayout tilCGO = ViewBindings.findChildViewById(rootView, id);
      if (tilCGO == null) {
        break missingId;
      }

      id = R.id.tilCGOU;
      TextInputLayout tilCGOU = ViewBindings.findChildViewById(rootView, id);
      if (tilCGOU == null) {
        break missingId;
      }

      id = R.id.tilCGS;
      TextInputLayout tilCGS = ViewBindings.findChildViewById(rootView, id);
      if (tilCGS == null) {
        break missingId;
      }

      // Reached only once every lookup has found its view; the root is cast again for the private
      // rootView field.
      return new FragmentCertificateFieldsBinding((NestedScrollView) rootView, background,
          backgroundRadioGroup, cbDownloadCACert, etCGC, etCGCN, etCGE, etCGL, etCGO, etCGOU, etCGS,
          rbCGCertRequest, rbCGCertsrv, rbCGSelfSigned, rgRequest, scrollView, tilCGC, tilCGCN,
          tilCGE, tilCGL, tilCGO, tilCGOU, tilCGS);
    }
    // getResourceName maps id to a package:id/entry string, so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
