package com.q2.app.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout extension for the navigation drawer
 */
public class NavigationDrawerLayout extends DrawerLayout {

    public NavigationDrawerLayout(Context context) {
        super(context);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false makes children show their pressed state at once instead of waiting for a
     * possible scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
