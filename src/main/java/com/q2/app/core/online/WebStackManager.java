/*
 * Keeps one process-wide pair of stacks, one of BrowserNavigationView objects and one of WebView
 * objects, created on the first call to get and reused after that. Callers push, peek and pop each
 * stack separately, so keeping the two stacks in step is up to them.
 */
package com.q2.app.core.online;

import android.content.Context;
import android.webkit.WebView;

import com.q2.app.core.ui.BrowserNavigationView;

import java.util.Stack;

public class WebStackManager {
	private static WebStackManager sWebStackManager;
	private Stack<BrowserNavigationView> mBrowserNavigationViewStack;
	private Stack<WebView> mWebViewStack;

	private WebStackManager(Context context) {
		mWebViewStack = new Stack<>();
		mBrowserNavigationViewStack = new Stack<>();
	}

	public static WebStackManager get(Context context) {
		if (sWebStackManager == null) {
			sWebStackManager = new WebStackManager(context);
		}

		return sWebStackManager;
	}

	/**
	 * Returns the stack itself, so changes made through it are seen by the push, peek and pop
	 * methods below.
	 */
	public Stack<BrowserNavigationView> getBrowserNavigationViewStack() {
		return mBrowserNavigationViewStack;
	}

	public Stack<WebView> getWebViewStack() {
		return mWebViewStack;
	}

	/**
	 * Like the other peek and pop methods, this throws EmptyStackException when the stack is
	 * empty.
	 */
	public BrowserNavigationView peekBrowswerNavigationVew() {
		return mBrowserNavigationViewStack.peek();
	}

	public WebView peekWebView() {
		return mWebViewStack.peek();
	}

	public BrowserNavigationView popBrowswerNavigationView() {
		return mBrowserNavigationViewStack.pop();
	}

	public WebView popWebView() {
		return mWebViewStack.pop();
	}

	public void pushBrowswerNavigationView(BrowserNavigationView bnv) {
		this.mBrowserNavigationViewStack.push(bnv);
	}

	public void pushWebView(WebView wv) {
		this.mWebViewStack.push(wv);
	}
}
