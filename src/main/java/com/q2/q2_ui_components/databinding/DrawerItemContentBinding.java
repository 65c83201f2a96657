/*
 * Gives typed access to the views of one drawer entry: a divider, a badge, an icon, an indicator
 * and text, plus the badge container and the root RelativeLayout. inflate parses the layout and
 * passes the root to bind. bind checks each required child in order and throws
 * NullPointerException naming the first ID it does not find; otherwise it builds an instance
 * through the private constructor. The root is exposed both as getRoot() and as menuItemLayout.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.q2.q2_ui_components.R;

/**
 * A view binding class for the layout res/layout/drawer_item_content.xml.
 */
public final class DrawerItemContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView drawerItemBadge;

  @NonNull
  public final TextView drawerItemIcon;

  @NonNull
  public final TextView drawerItemIndicator;

  @NonNull
  public final TextView drawerItemText;

  @NonNull
  public final RelativeLayout iconBadgeLayout;

  @NonNull
  public final RelativeLayout menuItemLayout;

  private DrawerItemContentBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView drawerItemBadge, @NonNull TextView drawerItemIcon,
      @NonNull TextView drawerItemIndicator, @NonNull TextView drawerItemText,
      @NonNull RelativeLayout iconBadgeLayout, @NonNull RelativeLayout menuItemLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.drawerItemBadge = drawerItemBadge;
    this.drawerItemIcon = drawerItemIcon;
    this.drawerItemIndicator = drawerItemIndicator;
    this.drawerItemText = drawerItemText;
    this.iconBadgeLayout = iconBadgeLayout;
    this.menuItemLayout = menuItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the returned View stays the entry's own root; parent,
    // when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.drawer_item_content, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemContentBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error after the labeled block can name
    // whichever child was absent.
    int id;
    missingId: {
      id = R.id.divider;
      // Declared as a plain View, so a view of any type with this ID is accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drawer_item_badge;
      TextView drawerItemBadge = rootView.findViewById(id);
      if (drawerItemBadge == null) {
        break missingId;
      }

      id = R.id.drawer_item_icon;
      TextView drawerItemIcon = rootView.findViewById(id);
      if (drawerItemIcon == null) {
        break missingId;
      }

      id = R.id.drawer_item_indicator;
      TextView drawerItemIndicator = rootView.findViewById(id);
      if (drawerItemIndicator == null) {
        break missingId;
      }

      id = R.id.drawer_item_text;
      TextView drawerItemText = rootView.findViewById(id);
      if (drawerItemText == null) {
        break missingId;
      }

      id = R.id.icon_badge_layout;
      RelativeLayout iconBadgeLayout = rootView.findViewById(id);
      if (iconBadgeLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a RelativeLayout or this cast
      // throws ClassCastException.
      RelativeLayout menuItemLayout = (RelativeLayout) rootView;

      return new DrawerItemContentBinding((RelativeLayout) rootView, divider, drawerItemBadge,
          drawerItemIcon, drawerItemIndicator, drawerItemText, iconBadgeLayout, menuItemLayout);
    }
    // Only reached through a break, with id holding the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
