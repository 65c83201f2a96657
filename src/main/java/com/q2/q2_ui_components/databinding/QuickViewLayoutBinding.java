/*
 * Binds the views of the quick_view_layout resource to typed fields. inflate creates the view tree
 * and hands its root to bind. bind looks up each required child by id and builds the binding, so
 * callers get the root plus nine child views without calling findViewById themselves. The
 * constructor is private and every field is final, so a binding is made only through inflate or
 * bind and never changes afterwards.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_ui_components.R;

public final class QuickViewLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View; bind casts the passed root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout quickViewAccountList;

  @NonNull
  public final Button quickViewCloseBtn;

  @NonNull
  public final TextView quickViewErrorMessage;

  @NonNull
  public final TextView quickViewHeader;

  @NonNull
  public final TextView quickViewIndicator;

  @NonNull
  public final TextView quickViewLastUpdated;

  @NonNull
  public final RelativeLayout quickViewPreview;

  @NonNull
  public final View quickViewShadow;

  @NonNull
  public final View quickViewTouchArea;

  /**
   * Only bind calls this, and only after every child lookup succeeded, so none of these fields is
   * null.
   */
  private QuickViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout quickViewAccountList, @NonNull Button quickViewCloseBtn,
      @NonNull TextView quickViewErrorMessage, @NonNull TextView quickViewHeader,
      @NonNull TextView quickViewIndicator, @NonNull TextView quickViewLastUpdated,
      @NonNull RelativeLayout quickViewPreview, @NonNull View quickViewShadow,
      @NonNull View quickViewTouchArea) {
    this.rootView = rootView;
    this.quickViewAccountList = quickViewAccountList;
    this.quickViewCloseBtn = quickViewCloseBtn;
    this.quickViewErrorMessage = quickViewErrorMessage;
    this.quickViewHeader = quickViewHeader;
    this.quickViewIndicator = quickViewIndicator;
    this.quickViewLastUpdated = quickViewLastUpdated;
    this.quickViewPreview = quickViewPreview;
    this.quickViewShadow = quickViewShadow;
    this.quickViewTouchArea = quickViewTouchArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the root then gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, while a non-null parent still supplies layout params; attaching is then done by hand
    // below. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.quick_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickViewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a view is missing the break leaves id
    // naming the first missing one for the error below. Views are checked in a fixed order, and
    // each search covers rootView and all of its descendants.
    missingId: {
      id = R.id.quick_view_account_list;
      LinearLayout quickViewAccountList = rootView.findViewById(id);
      if (quickViewAccountList == null) {
        break missingId;
      }

      id = R.id.quick_view_close_btn;
      Button quickViewCloseBtn = rootView.findViewById(id);
      if (quickViewCloseBtn == null) {
        break missingId;
      }

      id = R.id.quick_view_error_message;
      TextView quickViewErrorMessage = rootView.findViewById(id);
      if (quickViewErrorMessage == null) {
        break missingId;
      }

      id = R.id.quick_view_header;
      TextView quickViewHeader = rootView.findViewById(id);
      if (quickViewHeader == null) {
        break missingId;
      }

      id = R.id.quick_view_indicator;
      TextView quickViewIndicator = rootView.findViewById(id);
      if (quickViewIndicator == null) {
        break missingId;
      }

      id = R.id.quick_view_last_updated;
      TextView quickViewLastUpdated = rootView.findViewById(id);
      if (quickViewLastUpdated == null) {
        break missingId;
      }

      id = R.id.quick_view_preview;
      RelativeLayout quickViewPreview = rootView.findViewById(id);
      if (quickViewPreview == null) {
        break missingId;
      }

      id = R.id.quick_view_shadow;
      View quickViewShadow = rootView.findViewById(id);
      if (quickViewShadow == null) {
        break missingId;
      }

      id = R.id.quick_view_touch_area;
      View quickViewTouchArea = rootView.findViewById(id);
      if (quickViewTouchArea == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException even after all children were found.
      return new QuickViewLayoutBinding((RelativeLayout) rootView, quickViewAccountList,
          quickViewCloseBtn, quickViewErrorMessage, quickViewHeader, quickViewIndicator,
          quickViewLastUpdated, quickViewPreview, quickViewShadow, quickViewTouchArea);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
