package com.q2.app.core.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Native alerts shown on behalf of the web page.
 */
public class Alerts {

    public static void alert(Context context, String message) {
        // The OK button has no listener; tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
