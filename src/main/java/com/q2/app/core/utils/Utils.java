package com.q2.app.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Utils {
	private static final String	TAG									= "Utils";
	private static final String	NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME	= "navigation_bar_height_landscape";
	private static final String	NAV_BAR_HEIGHT_RES_NAME				= "navigation_bar_height";
	private static final String	NAV_BAR_WIDTH_RES_NAME				= "navigation_bar_width";
	private static final String	SHOW_NAV_BAR_RES_NAME				= "config_showNavigationBar";
	private static final String	STATUS_BAR_HEIGHT_RES_NAME			= "status_bar_height";

	/**
	 * Online means some network has internet capability and is not a VPN. A device connected only
	 * through a VPN counts as offline.
	 */
	private static Boolean checkInternetConnectionAndroid10(Context context) {
		boolean isOnline = false;

		// Check for permissions.
		int resuslt = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
		// Without the permission the network cannot be checked, so the check assumes online rather
		// than blocking the user.
		if (resuslt == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			for (Network network : connectivityManager.getAllNetworks()) {
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
				if (networkCapabilities != null) {
					boolean hasInternetCapability = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
					boolean hasNotVpnCapability = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);

					if (hasInternetCapability && hasNotVpnCapability) {
						isOnline = true;
					}
				}
			}
		} else {
			// If "ACCESS_NETWORK_STATE" permission is missing, continue with the user flow
			isOnline = true;
		}

		return isOnline;
	}

	private static Boolean checkInternetConnectionAndroidBelow10(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Constructs a custom URL to load in the UUX.
	 * @param context the application context used for retrieving settings
	 * @param page the page identifier of the URL
	 * @return String the constructed URL
	 */
	public static String constructCustomPageUrl(Context context, String page) {
		JSONObject settings = Settings.getInstance().getAllSettings(context);
		// Unlike constructUrl, this always appends "?", so a page that already has a query string
		// gets a second "?".
		return String.format("%s/%s?fw=%s&target=android&cversion=%s&native=%s", settings.optString("targetURLBase", "").trim(), page, settings.optString("frameworkVersion", ""), settings.optString("versionName", "4"), getEnabledSettings(context));
	}

	/**
	 * Constructs the proper URL to load in the UUX
	 *
	 * @param context the application context used for retrieving settings
	 * @return String the constructed URL
	 */
	public static String constructUrl(Context context) {
		JSONObject settings = Settings.getInstance().getAllSettings(context);

		String baseUrl = settings.optString("targetURLBase", "").trim();
		String pageName = settings.optString("targetPageName", "");
		String frameworkVersion = settings.optString("frameworkVersion", "");
		// The version defaults to "4" when the setting is absent.
		String versionName = settings.optString("versionName", "4");
		String enabledSettings = getEnabledSettings(context);

		// If the page name already has a query, the parameters are joined with "&" so the URL
		// keeps a single "?".
		if (pageName.contains("?")){
			return String.format("%s/%s&fw=%s&target=android&cversion=%s&native=%s", baseUrl, pageName, frameworkVersion, versionName, enabledSettings);
		}
		return String.format("%s/%s?fw=%s&target=android&cversion=%s&native=%s", baseUrl, pageName, frameworkVersion, versionName, enabledSettings);
	}

	/**
	 * Converts DP dimension into pixel values.
	 *
	 * @param dp (Dimension)
	 *
	 * @return pixel (int)
	 */
	public static int convertDPItoPixels(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for non-negative values. For example, 3 dp at
		// scale 2.625 gives 7.875 + 0.5, which becomes 8.
		int pixel = (int) (dp * scale + 0.5f);
		return pixel;
	}

	/**
	 * Gets the enabled native features from the settings
	 *
	 * @param context - the application context
	 *
	 * @return a comma-separated list of enabled settings
	 */
	private static String getEnabledSettings(Context context) {
		JSONObject settings = Settings.getInstance().getAllSettings(context);

		List<String> enabledSettings = new ArrayList<String>();

		if (settings.optBoolean("nativeLogin")) {
			enabledSettings.add("login");
		}
		if (settings.optBoolean("nativeMenu")) {
			enabledSettings.add("menu");
		}
		if (settings.optBoolean("nativeMrdc")) {
			enabledSettings.add("mrdc");
		}
		if (settings.optBoolean("push")) {
			enabledSettings.add("push");
		}
		if (settings.optBoolean("appRatings")) {
			enabledSettings.add("rate");
		}

		// Keeps the fixed order login, menu, mrdc, push, rate. It gives "" when none are enabled,
		// and missing keys count as false.
		return TextUtils.join(",", enabledSettings);
	}

	public static boolean isOnline(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return checkInternetConnectionAndroid10(context);
		} else {
			return checkInternetConnectionAndroidBelow10(context);
		}
	}

	/**
	 * Checks if the given apiLevel is a power of two
	 *
	 * @param apiLevel to check
	 *
	 * @return boolean true if it is a power of two, false if it is not
	 */
	public static boolean isPowerOfTwo(int apiLevel) {
		// Also returns true for 0, because 0 & -1 == 0, and for Integer.MIN_VALUE.
		return (apiLevel & (apiLevel - 1)) == 0;
	}

}
