/*
 * Binds the quick-view account layout: a RelativeLayout root with four TextViews for the title,
 * the available balance, its description and an updated line. inflate passes the inflated root to
 * bind, which resolves the four IDs in order. The first ID not found stops the search and is named
 * in a NullPointerException; otherwise all four views go into the private constructor.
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
 * A view binding class for the layout res/layout/quick_view_account_layout.xml.
 */
public final class QuickViewAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView quickViewAccountAvailableBalance;

  @NonNull
  public final TextView quickViewAccountAvailableBalanceDesc;

  @NonNull
  public final TextView quickViewAccountTitle;

  @NonNull
  public final TextView quickViewAccountUpdated;

  private QuickViewAccountLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView quickViewAccountAvailableBalance,
      @NonNull TextView quickViewAccountAvailableBalanceDesc,
      @NonNull TextView quickViewAccountTitle, @NonNull TextView quickViewAccountUpdated) {
    this.rootView = rootView;
    this.quickViewAccountAvailableBalance = quickViewAccountAvailableBalance;
    this.quickViewAccountAvailableBalanceDesc = quickViewAccountAvailableBalanceDesc;
    this.quickViewAccountTitle = quickViewAccountTitle;
    this.quickViewAccountUpdated = quickViewAccountUpdated;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickViewAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickViewAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the return value the layout's own root; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.quick_view_account_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickViewAccountLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it naming the absent view.
    int id;
    missingId: {
      id = R.id.quick_view_account_available_balance;
      // A view with this ID that is not a TextView throws ClassCastException here instead of the
      // missing-ID error.
      TextView quickViewAccountAvailableBalance = rootView.findViewById(id);
      if (quickViewAccountAvailableBalance == null) {
        break missingId;
      }

      id = R.id.quick_view_account_available_balance_desc;
      TextView quickViewAccountAvailableBalanceDesc = rootView.findViewById(id);
      if (quickViewAccountAvailableBalanceDesc == null) {
        break missingId;
      }

      id = R.id.quick_view_account_title;
      TextView quickViewAccountTitle = rootView.findViewById(id);
      if (quickViewAccountTitle == null) {
        break missingId;
      }

      id = R.id.quick_view_account_updated;
      TextView quickViewAccountUpdated = rootView.findViewById(id);
      if (quickViewAccountUpdated == null) {
        break missingId;
      }

      // Unlike the children, the root's type is checked only by this cast: a root that is not a
      // RelativeLayout throws ClassCastException.
      return new QuickViewAccountLayoutBinding((RelativeLayout) rootView,
          quickViewAccountAvailableBalance, quickViewAccountAvailableBalanceDesc,
          quickViewAccountTitle, quickViewAccountUpdated);
    }
    // For example, if every view but the updated line is present, id equals
    // R.id.quick_view_account_updated when the block exits.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
