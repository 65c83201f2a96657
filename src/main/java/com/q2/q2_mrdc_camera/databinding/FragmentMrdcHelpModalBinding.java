/*
 * Wraps the inflated help modal layout in one object that holds a typed reference to each of its
 * views, so callers reach children through fields instead of repeated lookups. Both inflate
 * overloads parse the layout and pass the resulting root to bind. bind resolves every required
 * child by ID in a fixed order and either returns a fully populated instance or throws. The root
 * ConstraintLayout is exposed twice, as getRoot() and as helpLayout. Instances hold no state
 * beyond these final references, which the private constructor sets once.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_ui_components.widgets.Q2Button;

public final class FragmentMrdcHelpModalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which the ViewBinding interface requires; it
   * is the same object as helpLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final ConstraintLayout helpLayout;

  @NonNull
  public final Q2Button rdccameraHelpdialogCloseButton;

  @NonNull
  public final ImageView rdccameraHelpdialogCloseX;

  @NonNull
  public final EditText rdccameraHelpdialogHelpBullet1;

  @NonNull
  public final EditText rdccameraHelpdialogHelpBullet2;

  @NonNull
  public final EditText rdccameraHelpdialogHelpBullet3;

  @NonNull
  public final EditText rdccameraHelpdialogHelpBullet4;

  @NonNull
  public final ImageView rdccameraHelpdialogHelpImage;

  @NonNull
  public final EditText rdccameraHelpdialogHelpText1;

  @NonNull
  public final EditText rdccameraHelpdialogHelpText2;

  @NonNull
  public final EditText rdccameraHelpdialogHelpText3;

  @NonNull
  public final EditText rdccameraHelpdialogHelpText4;

  /**
   * Private so that bind is the only way to build an instance, which means every argument here has
   * already passed its null check.
   */
  private FragmentMrdcHelpModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull ConstraintLayout helpLayout,
      @NonNull Q2Button rdccameraHelpdialogCloseButton, @NonNull ImageView rdccameraHelpdialogCloseX,
      @NonNull EditText rdccameraHelpdialogHelpBullet1, @NonNull EditText rdccameraHelpdialogHelpBullet2,
      @NonNull EditText rdccameraHelpdialogHelpBullet3, @NonNull EditText rdccameraHelpdialogHelpBullet4,
      @NonNull ImageView rdccameraHelpdialogHelpImage, @NonNull EditText rdccameraHelpdialogHelpText1,
      @NonNull EditText rdccameraHelpdialogHelpText2, @NonNull EditText rdccameraHelpdialogHelpText3,
      @NonNull EditText rdccameraHelpdialogHelpText4) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.helpLayout = helpLayout;
    this.rdccameraHelpdialogCloseButton = rdccameraHelpdialogCloseButton;
    this.rdccameraHelpdialogCloseX = rdccameraHelpdialogCloseX;
    this.rdccameraHelpdialogHelpBullet1 = rdccameraHelpdialogHelpBullet1;
    this.rdccameraHelpdialogHelpBullet2 = rdccameraHelpdialogHelpBullet2;
    this.rdccameraHelpdialogHelpBullet3 = rdccameraHelpdialogHelpBullet3;
    this.rdccameraHelpdialogHelpBullet4 = rdccameraHelpdialogHelpBullet4;
    this.rdccameraHelpdialogHelpImage = rdccameraHelpdialogHelpImage;
    this.rdccameraHelpdialogHelpText1 = rdccameraHelpdialogHelpText1;
    this.rdccameraHelpdialogHelpText2 = rdccameraHelpdialogHelpText2;
    this.rdccameraHelpdialogHelpText3 = rdccameraHelpdialogHelpText3;
    this.rdccameraHelpdialogHelpText4 = rdccameraHelpdialogHelpText4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static FragmentMrdcHelpModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMrdcHelpModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching afterwards keeps the returned View the inflated root.
    // LayoutInflater returns the parent instead when told to attach, and bind would then search
    // from the wrong view. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_mrdc_help_modal, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMrdcHelpModalBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it still holds the ID that failed and the
    // message after the block can name it.
    int id;
    // Each failed lookup breaks out of this labeled block, and the block's only normal exit is the
    // return at its end, so reaching the code after it means a child was missing.
    missingId: {
      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = rootView.findViewById(id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      // No lookup is done here: the root itself becomes helpLayout, so the root must be a
      // ConstraintLayout or this cast throws ClassCastException. That check runs only after the
      // guideline was found.
      ConstraintLayout helpLayout = (ConstraintLayout) rootView;

      id = R.id.rdccamera_helpdialog_close_button;
      // findViewById is generic, so a view that carries this ID but is of another class fails with
      // ClassCastException at this assignment rather than taking the missing-ID path.
      Q2Button rdccameraHelpdialogCloseButton = rootView.findViewById(id);
      if (rdccameraHelpdialogCloseButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_closeX;
      ImageView rdccameraHelpdialogCloseX = rootView.findViewById(id);
      if (rdccameraHelpdialogCloseX == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet1;
      EditText rdccameraHelpdialogHelpBullet1 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpBullet1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet2;
      EditText rdccameraHelpdialogHelpBullet2 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpBullet2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet3;
      EditText rdccameraHelpdialogHelpBullet3 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpBullet3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_bullet4;
      EditText rdccameraHelpdialogHelpBullet4 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpBullet4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_helpImage;
      ImageView rdccameraHelpdialogHelpImage = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpImage == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text1;
      EditText rdccameraHelpdialogHelpText1 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpText1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text2;
      EditText rdccameraHelpdialogHelpText2 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpText2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text3;
      EditText rdccameraHelpdialogHelpText3 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpText3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_helpdialog_help_text4;
      EditText rdccameraHelpdialogHelpText4 = rootView.findViewById(id);
      if (rdccameraHelpdialogHelpText4 == null) {
        break missingId;
      }

      // The root is cast once more for the private rootView field; helpLayout already holds the
      // same reference.
      return new FragmentMrdcHelpModalBinding((ConstraintLayout) rootView, guidelineHorizontal,
          helpLayout, rdccameraHelpdialogCloseButton, rdccameraHelpdialogCloseX,
          rdccameraHelpdialogHelpBullet1, rdccameraHelpdialogHelpBullet2,
          rdccameraHelpdialogHelpBullet3, rdccameraHelpdialogHelpBullet4,
          rdccameraHelpdialogHelpImage, rdccameraHelpdialogHelpText1, rdccameraHelpdialogHelpText2,
          rdccameraHelpdialogHelpText3, rdccameraHelpdialogHelpText4);
    }
    // Turns the numeric ID into its resource name so the message is readable. For example, if the
    // close button is absent, id still equals R.id.rdccamera_helpdialog_close_button, and its name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
