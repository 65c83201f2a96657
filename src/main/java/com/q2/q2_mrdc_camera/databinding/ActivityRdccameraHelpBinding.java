/*
 * Binds the activity_rdccamera_help layout, a ConstraintLayout holding two guidelines, an image,
 * close and done buttons, and a set of EditText fields for help text and bullet points. Both
 * inflate methods end in bind. bind requires thirteen views found by id plus the root, and returns
 * an instance only if all are present. helpLayout is the root itself, so getRoot() and helpLayout
 * return the same object. The EditText fields are typed EditText, so anything set on them goes
 * through that widget's API.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_mrdc_camera.R;
import com.q2.q2_ui_components.widgets.Q2Button;

public final class ActivityRdccameraHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are required by bind and kept as fields, so callers can reposition them at run
   * time.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * Set from the cast root rather than a lookup, so this is the same ConstraintLayout that
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout helpLayout;

  /**
   * Bound from help_text2, which is separate from the rdccamera_help_help_text ids 1, 3 and 4 kept
   * below.
   */
  @NonNull
  public final EditText helpText2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText rdccameraHelpBulletPoint1;

  @NonNull
  public final EditText rdccameraHelpBulletPoint2;

  @NonNull
  public final EditText rdccameraHelpBulletPoint3;

  @NonNull
  public final EditText rdccameraHelpBulletPoint4;

  @NonNull
  public final Button rdccameraHelpCloseButton;

  @NonNull
  public final Q2Button rdccameraHelpDoneButton;

  @NonNull
  public final EditText rdccameraHelpHelpText1;

  @NonNull
  public final EditText rdccameraHelpHelpText3;

  @NonNull
  public final EditText rdccameraHelpHelpText4;

  /**
   * Private, so every instance comes from bind with all fifteen arguments non-null.
   */
  private ActivityRdccameraHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull Guideline guidelineVertical,
      @NonNull ConstraintLayout helpLayout, @NonNull EditText helpText2,
      @NonNull ImageView imageView, @NonNull EditText rdccameraHelpBulletPoint1,
      @NonNull EditText rdccameraHelpBulletPoint2, @NonNull EditText rdccameraHelpBulletPoint3,
      @NonNull EditText rdccameraHelpBulletPoint4, @NonNull Button rdccameraHelpCloseButton,
      @NonNull Q2Button rdccameraHelpDoneButton, @NonNull EditText rdccameraHelpHelpText1,
      @NonNull EditText rdccameraHelpHelpText3, @NonNull EditText rdccameraHelpHelpText4) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVertical = guidelineVertical;
    this.helpLayout = helpLayout;
    this.helpText2 = helpText2;
    this.imageView = imageView;
    this.rdccameraHelpBulletPoint1 = rdccameraHelpBulletPoint1;
    this.rdccameraHelpBulletPoint2 = rdccameraHelpBulletPoint2;
    this.rdccameraHelpBulletPoint3 = rdccameraHelpBulletPoint3;
    this.rdccameraHelpBulletPoint4 = rdccameraHelpBulletPoint4;
    this.rdccameraHelpCloseButton = rdccameraHelpCloseButton;
    this.rdccameraHelpDoneButton = rdccameraHelpDoneButton;
    this.rdccameraHelpHelpText1 = rdccameraHelpHelpText1;
    this.rdccameraHelpHelpText3 = rdccameraHelpHelpText3;
    this.rdccameraHelpHelpText4 = rdccameraHelpHelpText4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRdccameraHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRdccameraHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches as a separate step. A true attachToParent needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_rdccamera_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRdccameraHelpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below names the first missing view in lookup
    // order.
    int id;
    // Every null lookup breaks out of this labeled block to the throw. Success returns from inside
    // it.
    missingId: {
      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = rootView.findViewById(id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = rootView.findViewById(id);
      if (guidelineVertical == null) {
        break missingId;
      }

      // The root cast sits after the two guideline lookups. A missing guideline is therefore
      // reported before a wrong root type, which then throws ClassCastException.
      ConstraintLayout helpLayout = (ConstraintLayout) rootView;

      id = R.id.help_text2;
      EditText helpText2 = rootView.findViewById(id);
      if (helpText2 == null) {
        break missingId;
      }

      // Unlike the other ids, this one is written in camel case in the layout, so it must be
      // renamed there and here together.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The four bullet points are checked in ascending order, so if points 2 and 4 are both
      // missing only point 2 is reported.
      id = R.id.rdccamera_help_bullet_point1;
      EditText rdccameraHelpBulletPoint1 = rootView.findViewById(id);
      if (rdccameraHelpBulletPoint1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point2;
      EditText rdccameraHelpBulletPoint2 = rootView.findViewById(id);
      if (rdccameraHelpBulletPoint2 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point3;
      EditText rdccameraHelpBulletPoint3 = rootView.findViewById(id);
      if (rdccameraHelpBulletPoint3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_bullet_point4;
      EditText rdccameraHelpBulletPoint4 = rootView.findViewById(id);
      if (rdccameraHelpBulletPoint4 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_close_button;
      Button rdccameraHelpCloseButton = rootView.findViewById(id);
      if (rdccameraHelpCloseButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_done_button;
      Q2Button rdccameraHelpDoneButton = rootView.findViewById(id);
      if (rdccameraHelpDoneButton == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text1;
      EditText rdccameraHelpHelpText1 = rootView.findViewById(id);
      if (rdccameraHelpHelpText1 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text3;
      EditText rdccameraHelpHelpText3 = rootView.findViewById(id);
      if (rdccameraHelpHelpText3 == null) {
        break missingId;
      }

      id = R.id.rdccamera_help_help_text4;
      EditText rdccameraHelpHelpText4 = rootView.findViewById(id);
      if (rdccameraHelpHelpText4 == null) {
        break missingId;
      }

      // The root is cast a second time here; since the cast at helpLayout already passed, this one
      // cannot fail.
      return new ActivityRdccameraHelpBinding((ConstraintLayout) rootView, guidelineHorizontal,
          guidelineVertical, helpLayout, helpText2, imageView, rdccameraHelpBulletPoint1,
          rdccameraHelpBulletPoint2, rdccameraHelpBulletPoint3, rdccameraHelpBulletPoint4,
          rdccameraHelpCloseButton, rdccameraHelpDoneButton, rdccameraHelpHelpText1,
          rdccameraHelpHelpText3, rdccameraHelpHelpText4);
    }
    // Reached only by a break. For example, a missing done button reports
    // rdccamera_help_done_button, and help texts 1, 3 and 4 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
