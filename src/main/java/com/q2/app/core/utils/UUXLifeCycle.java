/*
 * Holds process-wide state about the web UI: whether its JavaScript has fully loaded, whether
 * login timed out, and every URL pushed as loaded, which isLoginPageLoaded scans. The single
 * instance is created on the first getInstance call; after resetInstance the next getInstance
 * starts over with both flags false and an empty history.
 */
package com.q2.app.core.utils;

import java.util.ArrayList;
import java.util.List;

public class UUXLifeCycle {

	private static UUXLifeCycle				INSTANCE				= null;

	private boolean							mIsJavascriptLoadedFully;
	private boolean							mLoginTimedOut;

	private List<String> mLoadedWebHistory = new ArrayList<String>();

	private UUXLifeCycle() {
		mIsJavascriptLoadedFully = false;
		mLoginTimedOut = false;
	}

	public static UUXLifeCycle getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UUXLifeCycle();
		}
		return INSTANCE;
	}

	public String getErrorCodeText() {
		return "";
	}

	public boolean isJavascriptLoadedFully() {
		return mIsJavascriptLoadedFully;
	}

	/**
	 *  Checks each loaded URL for the UUX page (uux.aspx) together with
	 *  the target=android value.
	 *
	 * @return true if login page is loaded
	 */
	public boolean isLoginPageLoaded() {
		boolean pageContainsSourceAndTarget = false;
		// Scanning goes on after a match; the result is true if any recorded URL contains both
		// substrings ignoring case, e.g. ".../UUX.aspx?target=Android".
		for (String pageUrl : mLoadedWebHistory) {
			boolean pageContainsTarget = pageUrl.toLowerCase().contains("uux.aspx") && pageUrl.toLowerCase().contains("target=android");
			if(pageContainsTarget) {
				pageContainsSourceAndTarget = true;
			}
		}
		return pageContainsSourceAndTarget;
	}

	public boolean isLoginTimedOut() {
		return mLoginTimedOut;
	}

	public void pushLoadedURL(String url) {
		mLoadedWebHistory.add(url);
	}

	public void resetInstance() {
		INSTANCE = null;
	}

	public void setJavascriptLoadedFully(boolean isJavascriptLoadedFully) {
		mIsJavascriptLoadedFully = isJavascriptLoadedFully;
	}

	public void setLoginTimedOut(boolean loginTimedOut) {
		mLoginTimedOut = loginTimedOut;
	}

}
