/*
 * Inflates the bar's layout into itself and keeps references to its four buttons and its URL
 * label, so callers can attach click listeners, set the URL shown and switch the back and forward
 * buttons on or off as the page's history changes.
 */
package com.q2.app.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q2.app.core.R;

/**
 * The bar above a pop-up window of the web app: back, forward, the page's URL, print and close.
 */
public class BrowserNavigationView extends LinearLayout {

    private View backButton;
    private View forwardButton;
    private View printButton;
    private View closeButton;
    private TextView urlText;

    public BrowserNavigationView(Context context) {
        // Passes a null attribute set so that all setup happens in the two-argument constructor.
        this(context, null);
    }

    public BrowserNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The third argument attaches the inflated children to this view, so the findViewById
        // calls below find them inside it.
        LayoutInflater.from(context).inflate(R.layout.browser_navigation_view, this, true);
        backButton = findViewById(R.id.browser_nav_back);
        forwardButton = findViewById(R.id.browser_nav_forward);
        printButton = findViewById(R.id.browser_nav_print);
        closeButton = findViewById(R.id.browser_nav_close);
        urlText = findViewById(R.id.browser_nav_url);
        // Both history buttons start disabled and stay so until a caller enables them.
        disableBackHistoryButton();
        disableForwardHistoryButton();
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setForwardOnClickListener(View.OnClickListener listener) {
        forwardButton.setOnClickListener(listener);
    }

    public void setPrintButtonClickListener(View.OnClickListener listener) {
        printButton.setOnClickListener(listener);
    }

    public void setCloseButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setUrlText(String url) {
        urlText.setText(url);
    }

    public void enableBackHistoryButton() {
        backButton.setEnabled(true);
    }

    public void disableBackHistoryButton() {
        backButton.setEnabled(false);
    }

    public void enableForwardHistoryButton() {
        forwardButton.setEnabled(true);
    }

    public void disableForwardHistoryButton() {
        forwardButton.setEnabled(false);
    }
}
