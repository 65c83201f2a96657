package com.q2.app.core.events.nav;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;

/**
 * A structure that represents all the properties that are required to display a fragment
 * in a subview.
 *
 * @property fragment      The fragment to display.
 * @property fragmentClass: The fragment to display.
 * @property bundle: The optional bundle of data.
 * @property animated: Will the transition be animated. Defaults to true.
 * @property animation: The animation to use for the transition.
 */
public class ShowSubViewEvent {
    /**
     * Either fragment or fragmentClass is set, never both; the constructors decide which.
     */
    private static final String TAG = "ShowSubViewEvent";

    private Class<?> fragmentClass;
    private Bundle bundle;
    private Fragment fragment = null;
    private Boolean animated = true;
    private int animation = 1;

    /**
     * Animated stays true and animation stays 1.
     */
    @Deprecated
    public ShowSubViewEvent(Class<?> fragmentClass, Bundle bundle) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
    }

    public int getAnimation() {
        return animation;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * A preset fragment takes precedence. Otherwise each call builds a new instance, so two calls
     * give two different fragments.
     */
    public Fragment getFragment() {
        // convenience method for getting the fragment
        Fragment fg = fragment;
        if (fg == null) {
            try {
                // Needs a public no-arg constructor. On failure null is returned after logging and
                // reporting. A null fragmentClass throws a NullPointerException, which is not
                // caught.
                fg = (Fragment) fragmentClass.newInstance();
            } catch (IllegalAccessException | InstantiationException ex) {
                Log.d(TAG, "Exception getting fragment: " + ex.getMessage());
                Bugsnag.notify(ex);
            }
        }
        return fg;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * May be null if a caller passed null.
     */
    public Boolean isAnimated() {
        return animated;
    }

    /**
     * Constructs a ShowSubViewEvent with animation options.
     *
     * @param fragmentClass The class of fragment to display.
     * @param bundle        The optional bundle of data.
     * @param animated      Should the transition be animated.
     * @param animation     The animation to use for the transition.
     */
    @Deprecated
    public ShowSubViewEvent(Class<?> fragmentClass, Bundle bundle, Boolean animated, int animation) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
        this.animated = animated;
        this.animation = animation;
    }

    /**
     * Constructs a ShowSubViewEvent with a pre-initialized fragment and animation options.
     *
     * @param fragment  Pre-init fragment to display.
     * @param animated  Should the transition be animated.
     * @param animation The animation to use for the transition.
     */
    public ShowSubViewEvent(Fragment fragment, Boolean animated, int animation) {
        // FragmentClass and bundle stay null here, so getFragmentClass() and getBundle() return
        // null.
        this.fragment = fragment;
        this.animated = animated;
        this.animation = animation;
    }
}
