package com.q2.app.core.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AnimationEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.utils.ButterKnifeRebinder;

/**
 * Generic fragment class which can be extended to add resources at the fragment lifecycle level.
 * Subclasses define a fragment unique TAG used for lifecycle logging.
 */
public abstract class Q2Fragment extends Fragment {
    /**
     * Held so the anonymous animator listener can test the concrete fragment type; inside that
     * listener, "this" would be the listener itself.
     */
    private Fragment fragmentInstance = this;
    private String fragmentTAG;

    /**
     * Called on every attach. The returned tag is used for all lifecycle logging, so it should be
     * a non-null string that stays the same across calls.
     */
    protected abstract String setFragmentTAG();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Recreated each time the fragment is detached and then attached to the Activity.
        fragmentTAG = setFragmentTAG();
        // fragmentTAG is null until onAttach runs, which is why it is assigned before this first
        // log line.
        Log.d(fragmentTAG, "onAttach called");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reapplies the theme after a configuration change, because colours can depend on the
        // configuration.
        setThemeOnView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(fragmentTAG, "onCreate called");

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // A zero resource id means no animation was requested; returning null lets the default
        // transition run.
        if (nextAnim == 0) {
            return null;
        }

        Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Fires at the end of every transition, whether entering or exiting, so listeners
                // learn that the animation has finished.
                ObserverBus.getInstance().postToDefault(new AnimationEvent(AnimationEvent.getAnimationStateEnded()));

                // Replay a pending container update once the transition has finished
                WebNavigationEvent q2WebNavigationEvent = ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationEvent.class);

                // Only a sticky event whose path contains "UpdateContainer" is replayed, and never
                // by a WebFragment. Removing it after posting keeps it from being replayed again
                // by the next fragment's animation.
                if (q2WebNavigationEvent != null && (q2WebNavigationEvent.getPath().contains("UpdateContainer") && !(fragmentInstance instanceof WebFragment))) {
                    ObserverBus.getInstance().postToDefault(q2WebNavigationEvent);
                    ObserverBus.getInstance().removeStickEventFromDefault(q2WebNavigationEvent);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return animator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(fragmentTAG, "onCreateView called");
        // Returns the base result, so subclasses that need a view must override this and inflate
        // their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        /*
         * onDetach() is called after onDestroy()
         */
        Log.d(fragmentTAG, "onDestroy called");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        /*
         * onDestroyView() is called before onDetach()
         */
        Log.d(fragmentTAG, "onDestroyView called");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        /*
         * Fragment is not attached anymore to Activity, not even as a pending transaction.
         * For anything that relies on the hierarchy being known, onDestroy() can be used.
         */
        Log.d(fragmentTAG, "onDetach called");
        super.onDetach();
    }

    @Override
    public void onPause() {
        /*
         * Fragment is no longer resumed.
         */
        Log.d(fragmentTAG, "onPause called");
        super.onPause();
    }

    @Override
    public void onResume() {
        /*
         * Fragment is resumed.
         */
        Log.d(fragmentTAG, "onResume called");
        super.onResume();
    }

    @Override
    public void onStart() {
        /*
         * Fragment is visible but not yet interactive.
         */
        Log.d(fragmentTAG, "onStart called");
        super.onStart();
    }

    @Override
    public void onStop() {
        /*
         * Fragment is no longer visible.
         */
        Log.d(fragmentTAG, "onStop called");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(fragmentTAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Themes the new view only after it exists, since setThemeOnView overrides touch the bound
        // views.
        setThemeOnView();
    }

    /**
     * The layout argument is not used here; rebinding targets the view that currently exists.
     * Callers must keep the returned Unbinder in place of the old one.
     */
    protected Unbinder orientationChange(int layout, Unbinder unbinder) {
        return ButterKnifeRebinder.rebind(unbinder, this, (ViewGroup) getView());
    }

    /**
     * Sets the themes per component being inflated
     */
    protected void setThemeOnView() {
    }
}
