/*
 * Inflates the enrolment explanation, finds its views by id and routes the two buttons to
 * cancelClicked and continueClicked, which only post navigation and analytics events on the
 * default ObserverBus. The fragment registers on that bus when its view is created and unregisters
 * when the view is destroyed. In between, it reapplies theme colours whenever a ThemeRefreshEvent
 * arrives.
 */
package com.q2.app.core.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import org.greenrobot.eventbus.Subscribe;

/**
 * Explains biometric login before the user enrols: cancel closes it, the other button goes on to
 * the credentials (BiometricsCaptureFragment).
 */
public class BiometricsEnrollFragment extends Q2Fragment {
    private static final String TAG = "BiometricsEnrollFragment";

    /**
     * Package-private so subclasses such as BiometricsConfigurationFragment can change the texts;
     * every one of these fields is null until onCreateView has run.
     */
    View background;
    Q2TextView headerText;
    Q2TextView paragraph1;
    Q2Button cancelButton;
    Q2Button createButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_biometrics_enroll, container, false);
        background = view.findViewById(R.id.layout);
        headerText = view.findViewById(R.id.headerText);
        paragraph1 = view.findViewById(R.id.paragraph1);
        cancelButton = view.findViewById(R.id.cancelButton);
        createButton = view.findViewById(R.id.createButton);
        cancelButton.setOnClickListener(v -> cancelClicked());
        createButton.setOnClickListener(v -> continueClicked());
        // Registration is paired with the unregister in onDestroyView, so theme events reach this
        // fragment only while its views exist.
        ObserverBus.getInstance().registerToDefault(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroyView();
    }

    void cancelClicked() {
        // The analytics event is posted before the close event; 3 selects the close transition.
        ObserverBus.getInstance().postToDefault(new AppEvent("enrollmentCancelledTouch", ""));
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
    }

    void continueClicked() {
        // Opens the capture screen with no arguments and transition 5; nothing is closed here.
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsCaptureFragment.class, null, true, 5));
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        // Bus events may be delivered on the posting thread, so the view changes are moved to the
        // UI thread.
        getActivity().runOnUiThread(this::setThemeOnView);
    }

    @Override
    public void setThemeOnView() {
        // Reads the fields set in onCreateView, so this must not run before the view is created.
        AppColors theme = Theme.getThemeColors(requireContext());
        background.setBackground(SystemUtils.getDrawableFromColorString(theme.contentBackgroundColor));
        headerText.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        paragraph1.setTextColor(SystemUtils.getColorFromColorString(theme.contentTextColor));
        Theme.themeNegativeButton(requireContext(), theme, cancelButton);
        cancelButton.setTextColor(SystemUtils.getColorFromColorString(theme.negativeButtonTextColor));
        Theme.themeSubmitButton(requireContext(), theme, createButton);
        createButton.setTextColor(SystemUtils.getColorFromColorString(theme.submitButtonTextColor));
    }

    @Override
    protected String setFragmentTAG() {
        return TAG;
    }
}
