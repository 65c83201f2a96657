/*
 * Builds the drawer menu as nested rows inside the drawer pane and rebuilds all of it on each
 * update. setDrawerItems keeps the item list and recursively inflates one row per visible item,
 * with nested items added under their parent. Each row is coloured from the theme's parent or
 * child palette depending on its depth. refreshDrawerTheme replays the stored list with the
 * current colours, and showAds fills the ad view that sits in the same pane.
 */
package com.q2.app.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.models.DrawerItem;
import com.q2.q2_ui_components.databinding.DrawerItemContentBinding;
import com.q2.q2_ui_components.databinding.DrawerItemLayoutBinding;
import com.q2.q2_ui_components.databinding.Q2DrawerBinding;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.q2_ui_components.utils.FontManager;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * DrawerLayout extension for the navigation drawer. Its drawer pane is the q2_drawer layout
 * (Q2DrawerBinding): the web app's menu items, each with its icon, unread badge and children, in
 * the theme's menu colours, and below them the smart ad. Choosing an item without children posts
 * DrawerEvent(item); an item with children opens or closes them.
 */
public class NavigationDrawerLayout extends DrawerLayout {

    /**
     * Bound lazily by getDrawer(), because the drawer views only exist after this layout's
     * children have been inflated.
     */
    private Q2DrawerBinding mDrawer;
    /**
     * The last list passed in, reused by refreshDrawerTheme; it is never null.
     */
    private List<DrawerItem> mItems = new ArrayList<>();

    public NavigationDrawerLayout(Context context) {
        super(context);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Looks the drawer up among this layout's descendants, so it must first be called after the
     * children are attached.
     */
    private Q2DrawerBinding getDrawer() {
        if (mDrawer == null) {
            mDrawer = Q2DrawerBinding.bind(findViewById(R.id.drawerScrollView));
        }
        return mDrawer;
    }

    /**
     * Shows the items this device shows (DrawerItem.shouldDisplayOnMobileMenu), in the stored
     * theme's colours.
     */
    public void setDrawerItems(List<DrawerItem> items) {
        // A null list is treated as empty, which leaves the drawer blank rather than failing.
        mItems = items != null ? items : new ArrayList<>();
        AppColors colors = Theme.getThemeColors(getContext());
        Q2DrawerBinding drawer = getDrawer();
        drawer.getRoot().setBackgroundColor(ColorParser.getColorFromColorString(colors.menuBackground));
        // Clears the old rows first; without this, every refresh would append a second copy of the
        // menu.
        drawer.itemList.removeAllViews();
        addItems(drawer.itemList, mItems, colors, false);
    }

    /** Recolours the drawer after a theme or language change. */
    public void refreshDrawerTheme() {
        setDrawerItems(mItems);
    }

    /**
     * Recursive: children is false for top-level rows and true for every nested level, and it only
     * switches the colour set, so second- and third-level items look alike.
     */
    private void addItems(ViewGroup list, List<DrawerItem> items, AppColors colors, boolean children) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (DrawerItem item : items) {
            // Skipping a hidden item also skips its whole subtree, because its children are only
            // added inside this iteration.
            if (!item.shouldDisplayOnMobileMenu(getContext())) {
                continue;
            }
            // attachToRoot is true, so each group is appended to list immediately and its row goes
            // into the group's parentLayout.
            DrawerItemLayoutBinding group = DrawerItemLayoutBinding.inflate(inflater, list, true);
            DrawerItemContentBinding row = DrawerItemContentBinding.inflate(inflater, group.parentLayout, true);

            // The pressed state is added before the empty state array because the first matching
            // state wins, and an empty array matches every state.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, ColorParser.getDrawableFromColorString(
                    children ? colors.menuChildPressColor : colors.menuCellPressColor));
            background.addState(new int[0], ColorParser.getDrawableFromColorString(
                    children ? colors.menuChildColor : colors.menuCellColor));
            row.menuItemLayout.setBackground(background);
            row.menuItemLayout.setContentDescription(item.getContentDescId());
            row.drawerItemText.setText(item.getDisplayText());
            row.drawerItemText.setTextColor(ColorParser.getColorFromColorString(
                    children ? colors.menuChildTextColor : colors.menuCellTextColor));
            row.drawerItemIcon.setText(item.getIcon());
            row.drawerItemIcon.setTypeface(FontManager.getFont(FontManager.FONT_FONTELLO));
            row.drawerItemIcon.setTextColor(ColorParser.getColorFromColorString(colors.menuIconColor));
            row.divider.setBackgroundColor(ColorParser.getColorFromColorString(
                    children ? colors.menuChildDivider : colors.menuDivider));
            // A count of zero or less leaves the badge at whatever visibility the row layout gives
            // it.
            if (item.getUnreadCount() > 0) {
                row.drawerItemBadge.setText(String.valueOf(item.getUnreadCount()));
                row.drawerItemBadge.setTextColor(ColorParser.getColorFromColorString(colors.menuBadgeText));
                row.drawerItemBadge.setBackground(ColorParser.getDrawableFromColorString(colors.menuBadgeBackground));
                row.drawerItemBadge.setVisibility(VISIBLE);
            }

            if (item.hasChildren()) {
                // Child rows are built up front, and clicks only toggle the visibility of their
                // container.
                addItems(group.childrenItemLayout, item.getChildren(), colors, true);
                row.drawerItemIndicator.setTextColor(ColorParser.getColorFromColorString(colors.menuItemIndicator));
                row.drawerItemIndicator.setVisibility(VISIBLE);
                row.menuItemLayout.setOnClickListener(v -> {
                    // For example, if the container is GONE, open becomes true, so it turns
                    // VISIBLE and the indicator shows the opened text; the next tap reverses both.
                    // Rows with children never post a DrawerEvent.
                    boolean open = group.childrenItemLayout.getVisibility() != VISIBLE;
                    group.childrenItemLayout.setVisibility(open ? VISIBLE : GONE);
                    row.drawerItemIndicator.setText(open ? R.string.drawer_item_opened : R.string.drawer_item_closed);
                });
            } else {
                // Only leaf rows post, so the subscriber receives the exact item that was tapped.
                row.menuItemLayout.setOnClickListener(v -> ObserverBus.getInstance().postToDefault(new DrawerEvent(item)));
            }
        }
    }

    /**
     * Rotates the smart ads in the drawer's ad container (Q2AdView shows each once its image has
     * loaded); a tap counts the click and opens the ad's target.
     */
    public void showAds(ArrayList<Q2AdModel> ads) {
        // Looked up inside the ad container held by the lazily bound drawer.
        Q2AdView adView = getDrawer().adViewContainer.findViewById(R.id.drawerAdView);
        // Hidden before new data is set, then shown again after the data and listener are in
        // place.
        adView.hideAd();
        adView.setQ2AdData(ads);
        // Replaces any listener set by an earlier call, so repeated showAds calls do not stack
        // handlers.
        adView.setOnClickListener(v -> {
            adView.click();
            // Counts the click before leaving the app, then opens the ad's target URL with an
            // ACTION_VIEW intent.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adView.getTargetUrl())));
        });
        adView.showAd();
    }
}
