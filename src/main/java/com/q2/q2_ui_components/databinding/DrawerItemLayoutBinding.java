/*
 * Holds typed references to a drawer group's layout: the root RelativeLayout, also exposed as
 * groupRootLayout, an inner parentLayout, and a LinearLayout for child items. inflate delegates to
 * bind, which resolves the two child IDs and throws NullPointerException naming the first one that
 * is missing.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_ui_components.R;

/**
 * A view binding class for the layout res/layout/drawer_item_layout.xml.
 */
public final class DrawerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout childrenItemLayout;

  @NonNull
  public final RelativeLayout groupRootLayout;

  @NonNull
  public final RelativeLayout parentLayout;

  private DrawerItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout childrenItemLayout, @NonNull RelativeLayout groupRootLayout,
      @NonNull RelativeLayout parentLayout) {
    this.rootView = rootView;
    this.childrenItemLayout = childrenItemLayout;
    this.groupRootLayout = groupRootLayout;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned root, not parent, reaches bind;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.drawer_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childrenItemLayout;
      LinearLayout childrenItemLayout = rootView.findViewById(id);
      if (childrenItemLayout == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after childrenItemLayout is found but before parentLayout is checked.
      RelativeLayout groupRootLayout = (RelativeLayout) rootView;

      id = R.id.parentLayout;
      RelativeLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      return new DrawerItemLayoutBinding((RelativeLayout) rootView, childrenItemLayout,
          groupRootLayout, parentLayout);
    }
    // id still holds the lookup that failed, for example R.id.parentLayout when only that child is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
