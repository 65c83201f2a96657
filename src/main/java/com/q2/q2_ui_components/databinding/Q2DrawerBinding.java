/*
 * Binds the drawer layout, whose ScrollView root is exposed both through getRoot() and as
 * drawerScrollView, together with an ad container and the LinearLayout that lists items. inflate
 * passes the root to bind, which looks up the two children and throws NullPointerException naming
 * the first ID that is absent.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_ui_components.R;

/**
 * A view binding class for the layout res/layout/q2_drawer.xml.
 */
public final class Q2DrawerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout adViewContainer;

  @NonNull
  public final ScrollView drawerScrollView;

  @NonNull
  public final LinearLayout itemList;

  private Q2DrawerBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout adViewContainer,
      @NonNull ScrollView drawerScrollView, @NonNull LinearLayout itemList) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.drawerScrollView = drawerScrollView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Q2DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Q2DrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching afterwards keeps the returned view the
    // ScrollView root for bind.
    View root = inflater.inflate(R.layout.q2_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Q2DrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adViewContainer;
      RelativeLayout adViewContainer = rootView.findViewById(id);
      if (adViewContainer == null) {
        break missingId;
      }

      // This cast sits between the two lookups: a root other than a ScrollView throws
      // ClassCastException after adViewContainer is found and before itemList is checked.
      ScrollView drawerScrollView = (ScrollView) rootView;

      id = R.id.itemList;
      LinearLayout itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      return new Q2DrawerBinding((ScrollView) rootView, adViewContainer, drawerScrollView, itemList);
    }
    // Reached only by a break; id holds the failed lookup, for example R.id.itemList when the list
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
