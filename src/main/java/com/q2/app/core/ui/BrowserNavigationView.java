package com.q2.app.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar over a pop-up browser window: back, forward, the page's URL, print and close.
 */
public class BrowserNavigationView extends LinearLayout {

    private final Button backButton;
    private final Button forwardButton;
    private final Button printButton;
    private final Button closeButton;
    private final TextView urlText;

    public BrowserNavigationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = addButton("Back");
        forwardButton = addButton("Forward");
        urlText = new TextView(context);
        urlText.setSingleLine(true);
        addView(urlText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        printButton = addButton("Print");
        closeButton = addButton("Close");
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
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
