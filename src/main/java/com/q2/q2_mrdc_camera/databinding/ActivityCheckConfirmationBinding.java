/*
 * Binds the activity_check_confirmation layout, which shows a preview image with confirm and
 * retake buttons inside a LinearLayout root. Both inflate methods end in bind. bind casts the root
 * first, then finds the three child views by id and throws on the first one missing. Because the
 * class implements ViewBinding, callers can also treat it through that interface's getRoot.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_ui_components.widgets.Q2Button;

public final class ActivityCheckConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityRdccameraConfirmLayout;

  @NonNull
  public final Q2Button rdccameraCheckconfirmConfirmButton;

  @NonNull
  public final ImageView rdccameraCheckconfirmPreviewImage;

  @NonNull
  public final Q2Button rdccameraCheckconfirmRetakeButton;

  /**
   * Private, so every instance comes from bind with all views verified non-null.
   */
  private ActivityCheckConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRdccameraConfirmLayout,
      @NonNull Q2Button rdccameraCheckconfirmConfirmButton,
      @NonNull ImageView rdccameraCheckconfirmPreviewImage,
      @NonNull Q2Button rdccameraCheckconfirmRetakeButton) {
    this.rootView = rootView;
    this.activityRdccameraConfirmLayout = activityRdccameraConfirmLayout;
    this.rdccameraCheckconfirmConfirmButton = rdccameraCheckconfirmConfirmButton;
    this.rdccameraCheckconfirmPreviewImage = rdccameraCheckconfirmPreviewImage;
    this.rdccameraCheckconfirmRetakeButton = rdccameraCheckconfirmRetakeButton;
  }

  /**
   * The same object as activityRdccameraConfirmLayout, because bind sets both from the root view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately when asked. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_check_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckConfirmationBinding bind(@NonNull View rootView) {
    // Records the id currently being looked up, so the exception can report the first missing
    // view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // even if every child exists.
      LinearLayout activityRdccameraConfirmLayout = (LinearLayout) rootView;

      id = R.id.rdccamera_checkconfirm_confirm_button;
      Q2Button rdccameraCheckconfirmConfirmButton = rootView.findViewById(id);
      if (rdccameraCheckconfirmConfirmButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_checkconfirm_preview_image;
      ImageView rdccameraCheckconfirmPreviewImage = rootView.findViewById(id);
      if (rdccameraCheckconfirmPreviewImage == null) {
        break missingId;
      }

      id = R.id.rdccamera_checkconfirm_retake_button;
      Q2Button rdccameraCheckconfirmRetakeButton = rootView.findViewById(id);
      if (rdccameraCheckconfirmRetakeButton == null) {
        break missingId;
      }

      return new ActivityCheckConfirmationBinding((LinearLayout) rootView,
          activityRdccameraConfirmLayout, rdccameraCheckconfirmConfirmButton,
          rdccameraCheckconfirmPreviewImage, rdccameraCheckconfirmRetakeButton);
    }
    // Only reached by a break. For example, a missing preview image reports
    // rdccamera_checkconfirm_preview_image, and the retake button is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
