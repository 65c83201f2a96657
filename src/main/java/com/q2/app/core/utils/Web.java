/*
 * Decides whether a URL path is a landing page from the path and the targetURLBase setting,
 * logging and leaving a Bugsnag breadcrumb when that setting cannot be read.
 */
package com.q2.app.core.utils;

import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Web {

	private static final String			TAG	= "Web";

	/**
	 * A path containing "landingPage" returns true before the settings are read, so it needs no
	 * targetURLBase; any other path that does not contain the trimmed base URL returns false.
	 */
	public static boolean isLandingPage(String urlPath, JSONObject settingObject) {
		try {
			if (urlPath.contains("landingPage")) {
				return true;
			}
			// Pages under the target base URL count as landing pages,
			// except for the login, setup and news pages
			else if (urlPath.contains(settingObject.getString("targetURLBase").trim())) {
				if (urlPath.endsWith("interstitial") || urlPath.endsWith("login") || urlPath.endsWith("branches") || urlPath.endsWith("newUserProfile")
						|| urlPath.endsWith("changePassword") || urlPath.endsWith("resetPasswordUsername") || urlPath.endsWith("passwordExpirationWarning")
						|| urlPath.endsWith("mfa/targets") || urlPath.endsWith("mfa/entertarget") || urlPath.endsWith("mfa/register") || urlPath.endsWith("news") || urlPath.endsWith("login/push/auth")) {
					return false;
				}
				return true;
			}

		} catch (JSONException exp) {
			Log.d(TAG,
					"Exception checking for landing page.  \n\tPath: " + urlPath + "\n\tSettings: " + settingObject.toString() + "\n\tException:" + exp.getMessage());
			final JSONObject settings = settingObject;
			final String path = urlPath;
			 final Exception exp1 = exp;
			 Bugsnag.leaveBreadcrumb("Exception checking for landing page", new HashMap<String, Object>() 
					{ 
					    { 
					        put("message", exp1.getMessage());
							put("path", path);
					        put("settings", settings.toString()); 
					    } 
					}, 
					BreadcrumbType.ERROR);
		}
		// Reached for paths outside the base URL and after a missing targetURLBase.
		return false;
	}

}
