package com.q2.app.core.views;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import java.util.HashMap;

/**
 * The quick tip class will display a quick tip view at the top of the login window.  This
 * will allow developers to present a small bit of information to the user with minimal interruption to the login
 * workflow.
 */
public class QuickTip {

    /**
     * Process-wide singleton, not thread-safe; it holds the last inflated view, and that view
     * refers to its activity.
     */
    private AppColors appColors = null;

    private ViewGroup mainView;
    private static QuickTip instance;
    private static final String TAG = "QuickTip";

    // Singleton
    private QuickTip() {
    }

    public static QuickTip getInstance() {
        if (instance == null) {
            instance = new QuickTip();
        }
        return instance;
    }

    /**
     * Empties the tip view and drops the reference; nothing is removed from the login layout.
     */
    public void dismissSystemNotification() {
        if (mainView != null) {
            mainView.removeAllViews();
            mainView = null;
        }
    }

    /**
     * Show the application rate message.
     *
     * @param activity Application activity
     * @param message  Message to be displayed to the user
     */
    public void showAppRate(Activity activity, String message) {

        LayoutInflater li = activity.getLayoutInflater();
        // Each call inflates a new tip and replaces the reference to any earlier one without
        // removing it from its layout.
        mainView = (ViewGroup) li.inflate(R.layout.quicktip, null);

        ImageView dar_close = mainView.findViewById(R.id.dar_close);
        TextView dar_rate_element = mainView.findViewById(R.id.dar_rate_element);
        ViewGroup dar_container = mainView.findViewById(R.id.dar_container);

        appColors = Theme.getThemeColors(activity);
        // Set up the theme colors
        dar_container.setBackgroundColor(SystemUtils.getColorFromColorString(appColors.quicktipBackgroundColor));
        dar_rate_element.setTextColor(SystemUtils.getColorFromColorString(appColors.quicktipTextColor));
        dar_rate_element.setText(message);
        dar_close.setColorFilter(SystemUtils.getColorFromColorString(appColors.quicktipTextColor));

        // Set listener so user can close notification with touch
        dar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickTip.this.dismissSystemNotification();
            }
        });

        try {
            // Requires R.id.login_main_layout in the activity; if it is absent, the exception is
            // caught and the tip is not shown.
            ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
            ViewGroup mainLayout = rootView.findViewById(R.id.login_main_layout);
            // Index 0 puts the tip at the top of the login layout.
            mainLayout.addView(mainView, 0);

            // Perform a fade in when showing the quick tip view
            if (mainView != null) {
                Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
                mainView.startAnimation(anim);
            }
        } catch (Exception e) { Log.d(TAG, "Exception fading in QuickTip window: " + e.getMessage()); Bugsnag.leaveBreadcrumb("Exception fading in QuickTip window", new HashMap<String, Object>() {{ put("message", e.getMessage()); }}, BreadcrumbType.ERROR); }

        // Applies the same colours again, since appColors was just set.
        if (appColors != null) {
            updateTheme(appColors);
        }
    }

    /**
     * Update the theme of the quick tip window
     * @param _appColors
     */
    public void updateTheme(AppColors _appColors) {
        // Stores the colours even with no tip shown; a later showAppRate reloads them from the
        // theme.
        appColors = _appColors;

        if(mainView != null) {
            ImageView dar_close = mainView.findViewById(R.id.dar_close);
            TextView dar_rate_element = mainView.findViewById(R.id.dar_rate_element);
            ViewGroup dar_container = mainView.findViewById(R.id.dar_container);
            dar_close.setColorFilter(SystemUtils.getColorFromColorString(_appColors.quicktipTextColor));
            dar_rate_element.setTextColor(SystemUtils.getColorFromColorString(_appColors.quicktipTextColor));
            dar_container.setBackgroundColor(SystemUtils.getColorFromColorString(_appColors.quicktipBackgroundColor));
        }
    }

}
