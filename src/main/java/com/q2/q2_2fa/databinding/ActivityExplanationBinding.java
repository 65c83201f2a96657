/*
 * Wraps the views of the activity_explanation layout so callers reach a ScrollView root, a
 * toolbar, a back button and four text views through typed final fields instead of repeated
 * lookups. Both inflate methods end in bind, and a caller holding an already-inflated root can
 * call bind directly. bind looks up each view by id in a fixed order and either returns an
 * instance with every field set or throws. As a result, a constructed instance never holds a null
 * view.
 */
package com.q2.q2_2fa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.q2.q2_2fa.R;

public final class ActivityExplanationBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView ppushAuthHelpSubheaderText;

  @NonNull
  public final AppCompatButton pushAuthHelpBackButton;

  @NonNull
  public final TextView pushAuthHelpHeaderText;

  @NonNull
  public final TextView pushAuthHelpParagraph1Text;

  @NonNull
  public final TextView pushAuthHelpParagraph2Text;

  @NonNull
  public final Toolbar pushAuthHelpToolbar;

  /**
   * Private, so instances only come from bind, which has already checked each view for null.
   */
  private ActivityExplanationBinding(@NonNull ScrollView rootView,
      @NonNull TextView ppushAuthHelpSubheaderText, @NonNull AppCompatButton pushAuthHelpBackButton,
      @NonNull TextView pushAuthHelpHeaderText, @NonNull TextView pushAuthHelpParagraph1Text,
      @NonNull TextView pushAuthHelpParagraph2Text, @NonNull Toolbar pushAuthHelpToolbar) {
    this.rootView = rootView;
    this.ppushAuthHelpSubheaderText = ppushAuthHelpSubheaderText;
    this.pushAuthHelpBackButton = pushAuthHelpBackButton;
    this.pushAuthHelpHeaderText = pushAuthHelpHeaderText;
    this.pushAuthHelpParagraph1Text = pushAuthHelpParagraph1Text;
    this.pushAuthHelpParagraph2Text = pushAuthHelpParagraph2Text;
    this.pushAuthHelpToolbar = pushAuthHelpToolbar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the root comes back detached and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root in a separate step, while a
    // non-null parent still shapes the root's layout params. Passing attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExplanationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When the block below is left early, this id names
    // the first view that was not found.
    int id;
    // Each null lookup breaks out of this labeled block and falls through to the throw below. The
    // success path returns from inside the block.
    missingId: {
      id = R.id.ppush_auth_help_subheader_text;
      TextView ppushAuthHelpSubheaderText = rootView.findViewById(id);
      if (ppushAuthHelpSubheaderText == null) {
        break missingId;
      }

      id = R.id.push_auth_help_back_button;
      AppCompatButton pushAuthHelpBackButton = rootView.findViewById(id);
      if (pushAuthHelpBackButton == null) {
        break missingId;
      }

      id = R.id.push_auth_help_header_text;
      TextView pushAuthHelpHeaderText = rootView.findViewById(id);
      if (pushAuthHelpHeaderText == null) {
        break missingId;
      }

      id = R.id.push_auth_help_paragraph1_text;
      TextView pushAuthHelpParagraph1Text = rootView.findViewById(id);
      if (pushAuthHelpParagraph1Text == null) {
        break missingId;
      }

      id = R.id.push_auth_help_paragraph2_text;
      TextView pushAuthHelpParagraph2Text = rootView.findViewById(id);
      if (pushAuthHelpParagraph2Text == null) {
        break missingId;
      }

      id = R.id.push_auth_help_toolbar;
      Toolbar pushAuthHelpToolbar = rootView.findViewById(id);
      if (pushAuthHelpToolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; a root of any other type throws
      // ClassCastException here.
      return new ActivityExplanationBinding((ScrollView) rootView, ppushAuthHelpSubheaderText,
          pushAuthHelpBackButton, pushAuthHelpHeaderText, pushAuthHelpParagraph1Text,
          pushAuthHelpParagraph2Text, pushAuthHelpToolbar);
    }
    // Turns the numeric id into its resource name for the message. For example, if the subheader
    // is present but the back button is absent, the exception names push_auth_help_back_button and
    // the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
