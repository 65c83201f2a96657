/*
 * Models one navigation drawer entry, which may hold child entries, and decides whether the entry
 * appears in the mobile menu. The display text and icon getters pass their values through
 * Html.fromHtml. Several getters return an empty string or zero in place of null or a negative
 * value. getItemAsJsonString serialises the entry through these getters. shouldDisplayOnMobileMenu
 * combines a device bit flag, the navigation type and a CSS class marker, and chooses between the
 * tablet bit and the phone bit using Device.isTablet.
 */
package com.q2.app.core.models;

import android.content.Context;
import android.text.Html;

import com.google.gson.JsonObject;
import com.q2.q2_ui_components.utils.Device;

import java.util.ArrayList;

public class DrawerItem {
	private String cssClass;
	private String displayText;
	private String icon;
	private String route;
	private String shortName;
	private ArrayList<DrawerItem> children;
	private ArrayList<JsonObject> interrupts;
	private int parentNodeId;
	private int nodeId;
	private int unreadCount;
	private int vendorId;
	/**
	 * Boxed so that null can mean no device restriction, which shouldDisplayOnMobileMenu treats as
	 * shown on both tablets and phones.
	 */
	private Integer deviceBitFlag;
	private String navigationTypeShortName;
	private boolean hasChildren = false;

	private static final String NAVIGATION_TYPE_SHORT_NAME_STANDARD_MENU = "StandardMenu";
	private static final String NAVIGATION_TYPE_SHORT_NAME_NAV_LANDING_PAGES = "NavLandingPages";
	private static final String NAVIGATION_TYPE_SHORT_NAME_MOBILE_THUMB_BAR = "MobileThumbBar";

	/**
	 * Bits tested against deviceBitFlag: a flag of 6 (2|4) shows on both device kinds, 4 on phones
	 * only, 2 on tablets only.
	 */
	private static final int TABLET_DEVICE_DISPLAY_BIT_FLAG = 2;
	private static final int PHONE_DEVICE_DISPLAY_BIT_FLAG = 4;

	public DrawerItem() {
	}

	public DrawerItem(String displayText) {
		this.displayText = displayText;
	}

    /**
     * Substring match, so a class list such as "menu hidden-android-container" also hides the
     * item; a null or empty cssClass never hides it.
     */
    private boolean isHiddenOnAndroid() {
        if (null != cssClass && !cssClass.isEmpty()) {
            return cssClass.contains("hidden-android-container");
        }
        return false;
    }

	/**
	 * Case-insensitive match, so "mobilethumbbar" also counts; these items are kept out of the
	 * drawer menu by shouldDisplayOnMobileMenu.
	 */
	private boolean isThumbMenuItem() {
		if (null != navigationTypeShortName) {
			return navigationTypeShortName.equalsIgnoreCase(NAVIGATION_TYPE_SHORT_NAME_MOBILE_THUMB_BAR);
		}
		return false;
	}

	/**
	 * Returns null when no children list was set; otherwise index must lie in 0..size-1 or
	 * ArrayList throws IndexOutOfBoundsException.
	 */
	public DrawerItem getChild(int index) {
		if (children == null) {
			return null;
		}
		return children.get(index);
	}

	public int getChildCount() {
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	public ArrayList<DrawerItem> getChildren() {
		return children;
	}

	/**
	 * Prefers shortName, then route, then ""; an empty string counts as absent, so shortName ""
	 * with route "/home" yields "/home".
	 */
	public String getContentDescId() {
		if (null != shortName && !shortName.isEmpty()) {
			return shortName;
		}

		if (null != route && !route.isEmpty()) {
			return route;
		}

		return "";
	}

	public String getCssClass() {
		return cssClass;
	}

	/**
	 * Unboxes the Integer field, so call this only after setDeviceBitFlag has been called, since
	 * unboxing null throws NullPointerException.
	 */
	public int getDeviceBitFlag() {
		return deviceBitFlag;
	}

	public String getDisplayText() {
		// Html.fromHtml decodes entities and drops tags, e.g. "A &amp; B" becomes "A & B".
		return Html.fromHtml(displayText).toString();
	}

	public String getIcon() {
		if (icon == null) {
			return "";
		}
		return Html.fromHtml(icon.replace("\\", "\\u")).toString();
	}

	public ArrayList<JsonObject> getInterrupts() {
		return interrupts;
	}

	public String getItemAsJsonString() {
		// Values are concatenated verbatim and all written as JSON strings, numbers included
		// (nodeId 12 gives "nodeId":"12"); a null route, cssClass or deviceBitFlag appears as the
		// text "null".
		return "{"
				+ "\"displayText\":\"" + getDisplayText() + "\","
				+ "\"icon\":\"" + getIcon() + "\","
				+ "\"nodeId\":\"" + getNodeId() + "\","
				+ "\"parentNodeId\":\"" + getParentNodeId() + "\","
				+ "\"unreadCount\":\"" + getUnreadCount() + "\","
				+ "\"route\":\"" + getRoute() + "\","
				+ "\"deviceBitFlag\":\"" + deviceBitFlag + "\","
				+ "\"shortName\":\"" + getShortName() + "\","
				+ "\"navigationTypeShortName\":\"" + getNavigationTypeShortName() + "\","
				+ "\"vendorId\":\"" + getVendorId() + "\","
				+ "\"cssClass\":\"" + getCssClass() + "\""
				+ "}";
	}

	public String getNavigationTypeShortName() {
		return null != navigationTypeShortName ? navigationTypeShortName : "";
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getParentNodeId() {
		return parentNodeId;
	}

	public String getRoute() {
		return route;
	}

	public String getShortName() {
		return null != shortName ? shortName : "";
	}

	public int getUnreadCount() {
		// Negative counts read as 0, e.g. -3 gives 0.
		return unreadCount >= 0 ? unreadCount : 0;
	}

	public int getVendorId() {
		return vendorId;
	}

	/**
	 * Computed from the children list on each call.
	 */
	public boolean hasChildren() {
		return getChildCount() > 0;
	}

	public void setChildren(ArrayList<DrawerItem> children) {
		this.children = children;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public void setDeviceBitFlag(int deviceBitFlag) {
		this.deviceBitFlag = deviceBitFlag;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setInterrupts(ArrayList<JsonObject> interrupts) {
		this.interrupts = interrupts;
	}

	public void setNavigationTypeShortName(String navigationTypeShortName) {
		this.navigationTypeShortName = navigationTypeShortName;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public void setParentNodeId(int parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	/**
	 * Helper method for determining if a mobile menu item should be hidden or displayed.
	 *
	 * @param context - The application context.
	 * @return {@code true} if the mobile menu item should be displayed; {@code false} otherwise.
	 */
	public boolean shouldDisplayOnMobileMenu(Context context) {
		// Tablet branch: flag 4 hides the item here, while flag 2, 6 or null keeps it, provided it
		// is neither a thumb bar item nor marked hidden.
		if (Device.isTablet(context)) {
			return (null == deviceBitFlag || (deviceBitFlag & TABLET_DEVICE_DISPLAY_BIT_FLAG) == TABLET_DEVICE_DISPLAY_BIT_FLAG)
					&& (!isThumbMenuItem())
					&& (!isHiddenOnAndroid());
		} else {
			// Phone branch: the same three conditions, but bit 4 is tested, so flag 2 hides the
			// item on phones.
			return (null == deviceBitFlag || (deviceBitFlag & PHONE_DEVICE_DISPLAY_BIT_FLAG) == PHONE_DEVICE_DISPLAY_BIT_FLAG)
					&& (!isThumbMenuItem())
					&& (!isHiddenOnAndroid());
		}
	}
}
