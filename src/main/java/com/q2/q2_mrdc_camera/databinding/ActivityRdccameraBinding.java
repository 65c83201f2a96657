/*
 * Binds the activity_rdccamera layout, a ConstraintLayout holding cancel and help buttons, header
 * and footer text, a TapToFocusPreviewView and an overlay message group. The overlay group is
 * exposed as a nested CheckOverlayMessageBinding rather than a plain view, so its children are
 * reached through that object. Both inflate methods end in bind. bind checks each view in order
 * and delegates the overlay's own children to the nested bind. Any failure surfaces as an
 * exception, so a constructed instance never holds a null view.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_mrdc_camera.widgets.TapToFocusPreviewView;
import com.q2.q2_ui_components.widgets.Q2TextView;

public final class ActivityRdccameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button rdccameraCameraCancelButton;

  /**
   * A nested binding rather than a view; use its getRoot() to reach the group itself.
   */
  @NonNull
  public final CheckOverlayMessageBinding rdccameraCameraCheckOverlayMessageGroup;

  @NonNull
  public final Q2TextView rdccameraCameraFooterText;

  @NonNull
  public final Q2TextView rdccameraCameraHeaderText;

  @NonNull
  public final Button rdccameraCameraHelpButton;

  @NonNull
  public final TapToFocusPreviewView rdccameraCameraTapToFocusPreviewView;

  /**
   * Private, so instances only come from bind after every lookup, including the nested one, has
   * succeeded.
   */
  private ActivityRdccameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button rdccameraCameraCancelButton,
      @NonNull CheckOverlayMessageBinding rdccameraCameraCheckOverlayMessageGroup,
      @NonNull Q2TextView rdccameraCameraFooterText,
      @NonNull Q2TextView rdccameraCameraHeaderText, @NonNull Button rdccameraCameraHelpButton,
      @NonNull TapToFocusPreviewView rdccameraCameraTapToFocusPreviewView) {
    this.rootView = rootView;
    this.rdccameraCameraCancelButton = rdccameraCameraCancelButton;
    this.rdccameraCameraCheckOverlayMessageGroup = rdccameraCameraCheckOverlayMessageGroup;
    this.rdccameraCameraFooterText = rdccameraCameraFooterText;
    this.rdccameraCameraHeaderText = rdccameraCameraHeaderText;
    this.rdccameraCameraHelpButton = rdccameraCameraHelpButton;
    this.rdccameraCameraTapToFocusPreviewView = rdccameraCameraTapToFocusPreviewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRdccameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRdccameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards on request. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_rdccamera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRdccameraBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break reports the first view of this layout
    // that is missing.
    int id;
    missingId: {
      id = R.id.rdccamera_camera_cancel_button;
      Button rdccameraCameraCancelButton = rootView.findViewById(id);
      if (rdccameraCameraCancelButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_check_overlay_message_group;
      // Looked up as a plain View because only its presence is checked here; its children are
      // checked by the nested bind.
      View rdccameraCameraCheckOverlayMessageGroup = rootView.findViewById(id);
      if (rdccameraCameraCheckOverlayMessageGroup == null) {
        break missingId;
      }
      // Runs before the remaining lookups. A missing child inside the overlay makes the nested
      // bind throw its own NullPointerException, naming that child's id rather than one of this
      // layout's. An overlay root that is not a LinearLayout throws ClassCastException.
      CheckOverlayMessageBinding binding_rdccameraCameraCheckOverlayMessageGroup = CheckOverlayMessageBinding.bind(rdccameraCameraCheckOverlayMessageGroup);

      id = R.id.rdccamera_camera_footer_text;
      Q2TextView rdccameraCameraFooterText = rootView.findViewById(id);
      if (rdccameraCameraFooterText == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_header_text;
      Q2TextView rdccameraCameraHeaderText = rootView.findViewById(id);
      if (rdccameraCameraHeaderText == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_help_button;
      Button rdccameraCameraHelpButton = rootView.findViewById(id);
      if (rdccameraCameraHelpButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_camera_tap_to_focus_preview_view;
      TapToFocusPreviewView rdccameraCameraTapToFocusPreviewView = rootView.findViewById(id);
      if (rdccameraCameraTapToFocusPreviewView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // after all lookups have passed.
      return new ActivityRdccameraBinding((ConstraintLayout) rootView, rdccameraCameraCancelButton,
          binding_rdccameraCameraCheckOverlayMessageGroup, rdccameraCameraFooterText,
          rdccameraCameraHeaderText, rdccameraCameraHelpButton, rdccameraCameraTapToFocusPreviewView);
    }
    // Reached only by a break. For example, a missing help button reports
    // rdccamera_camera_help_button even though the preview view was never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
