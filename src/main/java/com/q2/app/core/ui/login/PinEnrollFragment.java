/*
 * Shows the PIN enrollment introduction screen: it inflates the layout, binds its views through
 * ButterKnife, colours them from the current theme, and sends analytics on open and on cancel.
 * Cancel closes the sub view and create opens the account capture screen, both through events
 * posted on the shared ObserverBus. The fragment registers on that bus in onCreateView and
 * unregisters in onDestroyView, so theme refresh events reach it only while its view exists. A
 * delayed runnable scheduled in onResume and removed in onPause moves focus to the header.
 */
package com.q2.app.core.ui.login;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_utils.analytics.AnalyticsEvent;

import org.greenrobot.eventbus.Subscribe;

public class PinEnrollFragment extends Q2Fragment {

    private static final String TAG = "PinEnrollFragment";

    @BindView(R.id.headerText)
    Q2TextView headerText;
    @BindView(R.id.heading1)
    Q2TextView heading1;
    @BindView(R.id.paragraph1)
    Q2TextView paragraph1;
    @BindView(R.id.heading2)
    Q2TextView heading2;
    @BindView(R.id.paragraph2)
    Q2TextView paragraph2;
    @BindView(R.id.heading3)
    Q2TextView heading3;
    @BindView(R.id.paragraph3)
    Q2TextView paragraph3;
    @BindView(R.id.cancelButton)
    Q2Button cancelButton;
    @BindView(R.id.createButton)
    Q2Button createButton;
    @BindView(R.id.layout)
    RelativeLayout background;

    /**
     * Unbinder for the current view binding; it is replaced on each orientation change and
     * released in onDestroyView, so it must be non-null by then.
     */
    private Unbinder mUnbinder;
    /**
     * The runnable and handler are created in onCreateView; onResume and onPause use the same
     * instances so the pending focus request can be removed by identity.
     */
    private Runnable focusHeader;
    private Handler handler;

    private void requestHeaderFocus() {
        // Moves focus to the header so accessibility services announce it first.
        View view = this.headerText;

        // The header is made important for accessibility and focusable, including in touch mode,
        // because requestFocus has no effect on a view that cannot take focus.
        headerText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    //###########################################################
    //############# butterknife listeners for the views #########
    //###########################################################

    @OnClick(R.id.cancelButton)
    void cancelTouch () {
        // Each cancel tap sends the analytics event, then posts two events in order: an app event
        // with an empty payload, then the close sub view request.
        new AnalyticsEvent("enrollmentCancelledPasscode").send();
        ObserverBus.getInstance().postToDefault(new AppEvent("enrollmentCancelledPin", ""));
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
    }

    @OnClick(R.id.createButton)
    void createPin () {
        // Opens PinAccountCaptureFragment as a sub view with null arguments by posting an event,
        // leaving the navigation to whatever handles ShowSubViewEvent on the bus.
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinAccountCaptureFragment.class, null, true, 5));
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        // With no thread mode given, EventBus runs this subscriber on the posting thread, so the
        // theme is applied through runOnUiThread; getActivity is dereferenced, so the fragment
        // must be attached when the event arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape and portrait both rebuild the layout through orientationChange, whose returned
        // unbinder replaces the old one; any other orientation value leaves the views as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT: {
                mUnbinder = orientationChange(R.layout.fragment_pin_enroll, mUnbinder);
            }
            break;
            default: {
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent in onCreate rather than onCreateView, so recreating only the view does not send it
        // again.
        new AnalyticsEvent("enrollmentOpenedPasscode").send();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument Handler uses the looper of the thread running onCreateView, the main
        // thread, so the focus runnable later runs there too.
        handler = new Handler();
        focusHeader = () -> requestHeaderFocus();
        View view = inflater.inflate(R.layout.fragment_pin_enroll, container, false);
        // The @BindView fields are null until bind runs; it also attaches the two click handlers.
        mUnbinder = ButterKnife.bind(this, view);

        // Registration comes after binding, so a theme refresh delivered right away finds the
        // views set.
        ObserverBus.getInstance().registerToDefault(this);

        return view;
    }

    //###########################################################
    //############# object lifecycle ############################
    //###########################################################

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps theme refreshes from reaching views whose fields
        // unbind sets to null.
        ObserverBus.getInstance().unregisterFromDefault(this);
        mUnbinder.unbind();
    }

    @Override
    public void onPause() {
        // Removes the pending focus request if the screen is left within 1.5 s of resuming, so it
        // does not run on a paused fragment.
        handler.removeCallbacks(focusHeader);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus moves to the header 1500 ms after each resume: resuming at t=0 focuses at t=1.5 s
        // unless onPause runs first.
        handler.postDelayed(focusHeader, 1500);
    }

    @Override
    public void setThemeOnView() {
        // Theme colours are strings; SystemUtils converts them to a drawable or a colour for each
        // view.
        AppColors theme = Theme.getThemeColors(this.requireContext());
        background.setBackground(SystemUtils.getDrawableFromColorString(theme.contentBackgroundColor));
        this.headerText.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        final BitmapDrawable closeDrawable = (BitmapDrawable) ContextCompat.getDrawable(this.getActivity(), R.drawable.common_close_icon);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // failure is logged and reported to Bugsnag, and the remaining views are still themed.
        try {
            closeDrawable.setTint(Color.parseColor(theme.buttonColor));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting tint for color: " + theme.buttonColor + "\n\t: Exception: " + e.getMessage());
            Bugsnag.notify(e);
        }
        heading1.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        paragraph1.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        heading2.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        paragraph2.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        heading3.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        paragraph3.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        // Each button gets its styling from a Theme helper first, then its text colour is set from
        // the matching negative or submit text colour.
        Theme.themeNegativeButton(this.requireContext(), theme, cancelButton);
        cancelButton.setTextColor(SystemUtils.getColorFromColorString(theme.negativeButtonTextColor));
        Theme.themeSubmitButton(this.requireContext(), theme, createButton);
        createButton.setTextColor(SystemUtils.getColorFromColorString(theme.submitButtonTextColor));
    }

    @Override
    protected String setFragmentTAG() {
        // Supplies the same TAG used for logging as the fragment tag Q2Fragment asks for.
        return TAG;
    }
}
