/*
 * Binds the check_overlay_message layout, a LinearLayout holding a notification image and a
 * message text. It can be inflated on its own or bound from a group already inside another layout,
 * which is how the camera screen binding uses it. bind checks both children and casts the root,
 * then returns an instance or throws.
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
import com.q2.q2_ui_components.widgets.Q2WrappedTextView;

public final class CheckOverlayMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraNotificationImageView;

  /**
   * Set from the cast root, so it is the same LinearLayout that getRoot() returns.
   */
  @NonNull
  public final LinearLayout checkOverlayLayout;

  @NonNull
  public final Q2WrappedTextView checkOverlayMessage;

  /**
   * Private, so instances only come from bind with both children verified non-null.
   */
  private CheckOverlayMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cameraNotificationImageView, @NonNull LinearLayout checkOverlayLayout,
      @NonNull Q2WrappedTextView checkOverlayMessage) {
    this.rootView = rootView;
    this.cameraNotificationImageView = cameraNotificationImageView;
    this.checkOverlayLayout = checkOverlayLayout;
    this.checkOverlayMessage = checkOverlayMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckOverlayMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckOverlayMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately when asked; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.check_overlay_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckOverlayMessageBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the exception names whichever child was missing
    // first.
    int id;
    missingId: {
      id = R.id.camera_notification_ImageView;
      ImageView cameraNotificationImageView = rootView.findViewById(id);
      if (cameraNotificationImageView == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing image is reported before a wrong root
      // type, and a wrong root throws ClassCastException before the message view is checked.
      LinearLayout checkOverlayLayout = (LinearLayout) rootView;

      id = R.id.check_overlay_message;
      Q2WrappedTextView checkOverlayMessage = rootView.findViewById(id);
      if (checkOverlayMessage == null) {
        break missingId;
      }

      return new CheckOverlayMessageBinding((LinearLayout) rootView, cameraNotificationImageView,
          checkOverlayLayout, checkOverlayMessage);
    }
    // Reached only by a break, with id naming the first child that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
