/*
 * Binds the error modal layout: a ConstraintLayout root with a close icon, a status icon, a title,
 * a message body and a primary button, each held in a final public field. Both inflate overloads
 * end in bind, which looks up the five children by ID in order. bind returns a populated instance
 * or throws NullPointerException naming the first ID it cannot find. The class keeps no state
 * beyond these references.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.widgets.Q2Button;
import com.q2.q2_ui_components.widgets.Q2TextView;

/**
 * A view binding class for the layout res/layout/modal_error.xml.
 */
public final class ModalErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView errorModalCloseButton;

  @NonNull
  public final Q2TextView errorModalMessageBody;

  @NonNull
  public final Q2Button errorModalPrimaryButton;

  @NonNull
  public final AppCompatImageView errorModalStatusIcon;

  @NonNull
  public final Q2TextView errorModalTitleTextView;

  /**
   * Private: only bind calls it, after every argument has passed its null check.
   */
  private ModalErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView errorModalCloseButton,
      @NonNull Q2TextView errorModalMessageBody, @NonNull Q2Button errorModalPrimaryButton,
      @NonNull AppCompatImageView errorModalStatusIcon, @NonNull Q2TextView errorModalTitleTextView) {
    this.rootView = rootView;
    this.errorModalCloseButton = errorModalCloseButton;
    this.errorModalMessageBody = errorModalMessageBody;
    this.errorModalPrimaryButton = errorModalPrimaryButton;
    this.errorModalStatusIcon = errorModalStatusIcon;
    this.errorModalTitleTextView = errorModalTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so that the inflated root, not parent, is what bind
    // receives; a true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.modal_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalErrorBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so on a break it names the failing child.
    int id;
    missingId: {
      id = R.id.error_modal_close_button;
      // The generic findViewById casts at this assignment, so a view with this ID but of another
      // class throws ClassCastException instead of reaching the missing-ID message.
      AppCompatImageView errorModalCloseButton = rootView.findViewById(id);
      if (errorModalCloseButton == null) {
        break missingId;
      }

      id = R.id.error_modal_message_body;
      Q2TextView errorModalMessageBody = rootView.findViewById(id);
      if (errorModalMessageBody == null) {
        break missingId;
      }

      id = R.id.error_modal_primary_button;
      Q2Button errorModalPrimaryButton = rootView.findViewById(id);
      if (errorModalPrimaryButton == null) {
        break missingId;
      }

      id = R.id.error_modal_status_icon;
      AppCompatImageView errorModalStatusIcon = rootView.findViewById(id);
      if (errorModalStatusIcon == null) {
        break missingId;
      }

      id = R.id.error_modal_title_text_view;
      Q2TextView errorModalTitleTextView = rootView.findViewById(id);
      if (errorModalTitleTextView == null) {
        break missingId;
      }

      // All five children exist at this point. The root must be a ConstraintLayout or this cast
      // throws ClassCastException, and that is checked only after every lookup has succeeded.
      return new ModalErrorBinding((ConstraintLayout) rootView, errorModalCloseButton,
          errorModalMessageBody, errorModalPrimaryButton, errorModalStatusIcon,
          errorModalTitleTextView);
    }
    // If, for example, the status icon is missing, id equals R.id.error_modal_status_icon and its
    // resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
