/*
 * Binding for a layout whose views are added straight into a caller-supplied parent, so the parent
 * itself serves as the root and no child references are kept.
 */
package com.q2.q2_mrdc_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_mrdc_camera.R;

public final class TapToFocusPreviewviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TapToFocusPreviewviewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TapToFocusPreviewviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to the non-null parent, so its return
    // value is ignored and bind receives parent.
    inflater.inflate(R.layout.tap_to_focus_previewview, parent);
    return bind(parent);
  }

  @NonNull
  public static TapToFocusPreviewviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TapToFocusPreviewviewBinding(rootView);
  }
}
