/*
 * Reuses the enrolment screen's layout, wiring and theming, and changes only its texts and where
 * the main button leads. Instead of going on to credential capture, the main button opens the
 * system security settings and closes the sub-view.
 */
package com.q2.app.core.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shown when the device has no biometric enrolled: tells the user to add one and opens the
 * device's security settings.
 */
public class BiometricsConfigurationFragment extends BiometricsEnrollFragment {
    private static final String TAG = "BiometricsConfigurationFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates and binds the views, so the texts can only be set after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        headerText.setText(R.string.biometrics_configuration_header);
        paragraph1.setText(R.string.biometrics_configuration_text);
        createButton.setText(R.string.biometrics_configuration_settings);
        return view;
    }

    @Override
    void continueClicked() {
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        // Posts the same close event the cancel button uses, but without the
        // enrollmentCancelledTouch event.
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
    }

    /**
     * Only delegates; the override is annotated again so it stays marked as a bus subscriber in
     * this class.
     */
    @Subscribe
    @Override
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        super.handleThemeRefresh(event);
    }

    @Override
    protected String setFragmentTAG() {
        return TAG;
    }
}
