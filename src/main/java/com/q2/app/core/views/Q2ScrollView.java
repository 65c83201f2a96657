package com.q2.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view whose touch scrolling can be switched off and on.
 */
public class Q2ScrollView extends ScrollView {

    /**
     * Scrolling is on by default.
     */
    private boolean mScrollable = true;

    /**
     * Default constructor.
     *
     * @param context Application context
     */
    public Q2ScrollView(Context context) {
        this(context, null);
    }

    /**
     * Default constructor.
     *
     * @param context Application context
     * @param attrs   Layout attributes
     */
    public Q2ScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default constructor.
     *
     * @param context  Application context
     * @param attrs    Layout attributes
     * @param defStyle Layout style
     */
    public Q2ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Disable touch based scrolling.
     */
    public void disableScrolling() {
        mScrollable = false;
    }

    /**
     * Enable scrolling using touch.
     */
    public void enableScrolling() {
        mScrollable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered; later events in a gesture already begun still reach the
        // scroll view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // a swallowed down event keeps the view from starting a scroll
            return mScrollable && super.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while scrolling is off, child views keep the gesture
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}
