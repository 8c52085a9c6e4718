/*
 * Holds typed references to the views of the expandable_child_item_without_options layout, so
 * callers can reach them without repeated id lookups. Both inflate methods inflate that layout and
 * hand its root to bind. Bind finds each required descendant by id in a fixed order, casts the
 * root itself for certificateLayout, and passes everything to the private constructor. The object
 * stores these references and holds no other state. If any required view is missing, bind throws
 * instead of returning a partly filled binding, so every looked-up field has already been checked
 * non-null once an instance exists.
 */
package ru.alrotia.cspNavigationMenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.alrotia.cspNavigationMenu.R;

/**
 * Implements ViewBinding so code that works with any binding can call getRoot; each view is
 * exposed as a public final field that the constructor sets once.
 */
public final class ExpandableChildItemWithoutOptionsBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and certificateLayout refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView certCardView;

  /**
   * Not a separate child: bind assigns the root view itself here, so anything done to this field
   * affects the whole item.
   */
  @NonNull
  public final LinearLayout certificateLayout;

  @NonNull
  public final TableLayout certificatePropertiesTable;

  @NonNull
  public final ImageView imageId;

  @NonNull
  public final LinearLayout llMNCertInfo;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvMNCertCaption;

  @NonNull
  public final TextView tvMNCertIssuer;

  @NonNull
  public final TextView tvMNCertNotAfter;

  @NonNull
  public final TextView tvMNCertNotBefore;

  @NonNull
  public final TextView tvMNCertSerial;

  @NonNull
  public final TextView tvMNCertSubject;

  @NonNull
  public final TextView tvMNKeyAlgorithm;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor just stores the references and validates nothing itself.
   */
  private ExpandableChildItemWithoutOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView certCardView, @NonNull LinearLayout certificateLayout,
      @NonNull TableLayout certificatePropertiesTable, @NonNull ImageView imageId,
      @NonNull LinearLayout llMNCertInfo, @NonNull LinearLayout objectLayout,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView tvMNCertCaption, @NonNull TextView tvMNCertIssuer,
      @NonNull TextView tvMNCertNotAfter, @NonNull TextView tvMNCertNotBefore,
      @NonNull TextView tvMNCertSerial, @NonNull TextView tvMNCertSubject,
      @NonNull TextView tvMNKeyAlgorithm, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.certCardView = certCardView;
    this.certificateLayout = certificateLayout;
    this.certificatePropertiesTable = certificatePropertiesTable;
    this.imageId = imageId;
    this.llMNCertInfo = llMNCertInfo;
    this.objectLayout = objectLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvMNCertCaption = tvMNCertCaption;
    this.tvMNCertIssuer = tvMNCertIssuer;
    this.tvMNCertNotAfter = tvMNCertNotAfter;
    this.tvMNCertNotBefore = tvMNCertNotBefore;
    this.tvMNCertSerial = tvMNCertSerial;
    this.tvMNCertSubject = tvMNCertSubject;
    this.tvMNKeyAlgorithm = tvMNKeyAlgorithm;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Typed as LinearLayout, which matches the cast made on the root in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no container to resolve
   * against; use the three-argument form when the item is placed inside a ViewGroup.
   */
  @NonNull
  public static ExpandableChildItemWithoutOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableChildItemWithoutOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attachment
    // stays false so that attaching is decided by the step below.
    View root = inflater.inflate(R.layout.expandable_child_item_without_options, parent, false);
    // A true flag needs a non-null parent; with a null parent the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in field-name order, so when several are missing, the first one in this
   * sequence is named in the exception. For example, if the layout lacked both tvSubTitle and
   * tvTitle, id would be R.id.tvSubTitle at the break and the message would name tvSubTitle.
   */
  @NonNull
  public static ExpandableChildItemWithoutOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it, with id
    // still holding the id that failed; the block ends in a return, so the only way out of it is a
    // break.
    missingId: {
      id = R.id.certCardView;
      MaterialCardView certCardView = ViewBindings.findChildViewById(rootView, id);
      if (certCardView == null) {
        break missingId;
      }

      // The root itself fills this field, so there is no lookup or null check; a root that is not
      // a LinearLayout fails here with a ClassCastException rather than the missing-view error.
      LinearLayout certificateLayout = (LinearLayout) rootView;

      id = R.id.certificatePropertiesTable;
      TableLayout certificatePropertiesTable = ViewBindings.findChildViewById(rootView, id);
      if (certificatePropertiesTable == null) {
        break missingId;
      }

      id = R.id.imageId;
      ImageView imageId = ViewBindings.findChildViewById(rootView, id);
      if (imageId == null) {
        break missingId;
      }

      id = R.id.llMNCertInfo;
      LinearLayout llMNCertInfo = ViewBindings.findChildViewById(rootView, id);
      if (llMNCertInfo == null) {
        break missingId;
      }

      id = R.id.objectLayout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tvMNCertCaption;
      TextView tvMNCertCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertCaption == null) {
        break missingId;
      }

      id = R.id.tvMNCertIssuer;
      TextView tvMNCertIssuer = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertIssuer == null) {
        break missingId;
      }

      id = R.id.tvMNCertNotAfter;
      TextView tvMNCertNotAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertNotAfter == null) {
        break missingId;
      }

      id = R.id.tvMNCertNotBefore;
      TextView tvMNCertNotBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertNotBefore == null) {
        break missingId;
      }

      id = R.id.tvMNCertSerial;
      TextView tvMNCertSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertSerial == null) {
        break missingId;
      }

      id = R.id.tvMNCertSubject;
      TextView tvMNCertSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvMNCertSubject == null) {
        break missingId;
      }

      id = R.id.tvMNKeyAlgorithm;
      TextView tvMNKeyAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (tvMNKeyAlgorithm == null) {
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

      // Reached only when all lookups succeeded; the root is cast again for the private rootView
      // field, which is the same object as certificateLayout.
      return new ExpandableChildItemWithoutOptionsBinding((LinearLayout) rootView, certCardView,
          certificateLayout, certificatePropertiesTable, imageId, llMNCertInfo, objectLayout,
          textView, textView2, textView3, textView4, textView5, textView6, tvMNCertCaption,
          tvMNCertIssuer, tvMNCertNotAfter, tvMNCertNotBefore, tvMNCertSerial, tvMNCertSubject,
          tvMNKeyAlgorithm, tvSubTitle, tvTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message names the missing view, for example ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, makes a layout that drops or renames a required
    // view fail at bind time rather than when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
