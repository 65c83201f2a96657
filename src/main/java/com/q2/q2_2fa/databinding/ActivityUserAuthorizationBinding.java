/*
 * Binds the activity_user_authorization layout, whose root is a ScrollView, and exposes the
 * confirm button, deny button, explanation button and authorization text as final fields. Both
 * inflate methods end in bind. bind requires nine views found by id, plus the root cast, before it
 * builds an instance. The guidelines, both images and the header text must exist even though no
 * field keeps them, so a layout lacking any of them fails to bind.
 */
package com.q2.q2_2fa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.q2.q2_2fa.R;
import com.q2.q2_ui_components.widgets.Q2Button;
import com.q2.q2_ui_components.widgets.Q2TextView;

public final class ActivityUserAuthorizationBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Q2Button confirmButton;

  @NonNull
  public final Q2Button denyButton;

  @NonNull
  public final Button explanationButton;

  @NonNull
  public final Q2TextView userAuthText;

  /**
   * Receives every checked view but stores only the root and four of them. confirmAuthButton and
   * denyAuthButton are stored in the fields named confirmButton and denyButton.
   */
  private ActivityUserAuthorizationBinding(@NonNull ScrollView rootView,
      @NonNull Guideline buttonGuideline, @NonNull Q2Button confirmAuthButton,
      @NonNull Q2Button denyAuthButton, @NonNull ImageView deviceTypeImage,
      @NonNull Button explanationButton, @NonNull ImageView fiLogo,
      @NonNull Guideline headerGuideline, @NonNull TextView overpannelHeaderTextView,
      @NonNull ScrollView userAuthorizationScrollview, @NonNull Q2TextView userAuthText) {
    this.rootView = rootView;
    this.confirmButton = confirmAuthButton;
    this.denyButton = denyAuthButton;
    this.explanationButton = explanationButton;
    this.userAuthText = userAuthText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request. A true attachToParent requires a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAuthorizationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception below names the first missing view in lookup
    // order.
    int id;
    missingId: {
      id = R.id.button_guideline;
      Guideline buttonGuideline = rootView.findViewById(id);
      if (buttonGuideline == null) {
        break missingId;
      }

      id = R.id.confirm_auth_button;
      Q2Button confirmAuthButton = rootView.findViewById(id);
      if (confirmAuthButton == null) {
        break missingId;
      }

      id = R.id.deny_auth_button;
      Q2Button denyAuthButton = rootView.findViewById(id);
      if (denyAuthButton == null) {
        break missingId;
      }

      id = R.id.device_type_image;
      ImageView deviceTypeImage = rootView.findViewById(id);
      if (deviceTypeImage == null) {
        break missingId;
      }

      id = R.id.explanation_button;
      Button explanationButton = rootView.findViewById(id);
      if (explanationButton == null) {
        break missingId;
      }

      id = R.id.fi_logo;
      ImageView fiLogo = rootView.findViewById(id);
      if (fiLogo == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = rootView.findViewById(id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.overpannel_header_TextView;
      TextView overpannelHeaderTextView = rootView.findViewById(id);
      if (overpannelHeaderTextView == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it needs no lookup or null check and is the same
      // object as rootView. A non-ScrollView root throws ClassCastException here.
      ScrollView userAuthorizationScrollview = (ScrollView) rootView;

      id = R.id.user_auth_text;
      Q2TextView userAuthText = rootView.findViewById(id);
      if (userAuthText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast repeats the one already made for
      // userAuthorizationScrollview.
      return new ActivityUserAuthorizationBinding((ScrollView) rootView, buttonGuideline,
          confirmAuthButton, denyAuthButton, deviceTypeImage, explanationButton, fiLogo,
          headerGuideline, overpannelHeaderTextView, userAuthorizationScrollview, userAuthText);
    }
    // Reached only through a break, with id still holding the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
