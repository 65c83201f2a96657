/*
 * Runs the credential screen for biometric enrollment: the typed user name and password are
 * checked locally, then passed to BiometricsAuthentication for verification. Outcomes arrive as
 * observer-bus events, received only while the view exists, since registration happens in
 * onCreateView and unregistration in onDestroyView. A failure shows a themed error and moves
 * accessibility focus to it after a delay. A success either finishes enrollment by posting app,
 * JavaScript and login events three seconds later, or, when biometrics are usable, stores the
 * login data, marks the event solo and starts a biometric prompt. Stored data fills in a later
 * success event that arrives without login data.
 */
package com.q2.app.core.ui.login;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_utils.analytics.AnalyticsEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BiometricsCaptureFragment extends Q2Fragment {
    /**
     * Used as the log tag and, through setFragmentTAG, as the lifecycle log tag of the Q2Fragment
     * base.
     */
    private final static String TAG = "BiometricsCaptureFragment";


    /**
     * Bound by ButterKnife in onCreateView and rebound on orientation changes; the views are only
     * usable until onDestroyView unbinds them.
     */
    @BindView(R.id.userName)
    Q2EditText userNameEditText;
    @BindView(R.id.passWord)
    Q2EditText passWordEditText;
    @BindView(R.id.cancelButton)
    Q2Button cancelButton;
    @BindView(R.id.authorizeButton)
    Q2Button authorizeButton;
    @BindView(R.id.errorView)
    Q2TextView errorView;
    @BindView(R.id.layout)
    RelativeLayout background;
    @BindView(R.id.touch_account_auth_information_text)
    Q2TextView infoTextView;
    @BindView(R.id.headerText)
    Q2TextView headerText;
    @BindView(R.id.touch_auth_success_overlay)
    LinearLayout overlay;

    private Q2BioMetricAuthentication q2BioMetricAuthentication;
    /**
     * Replaced on each rebind in onConfigurationChanged, so onDestroyView unbinds the latest
     * binding.
     */
    private Unbinder mUnbinder;
    /**
     * Set only when the credentials pass the local checks; sent as the user name in the final
     * SUCCESS LoginEvent.
     */
    private String userName;
    /**
     * Held from a success event that triggered the biometric prompt, then reapplied to a later
     * success event lacking login data and cleared so they are used once.
     */
    private JSONObject mStoredLoginData = null;
    private String mStoredCookieData = "";
    /**
     * Created in onCreateView and cleared of focusError in onDestroyView, so a pending focus does
     * not run after the views unbind.
     */
    private Handler handler;
    private Runnable focusError;

    @OnClick(R.id.authorizeButton)
    void authorizeClicked() {
        // Clears any earlier error first so a passing attempt leaves no stale message.
        errorView.setText("");
        errorView.setVisibility(View.GONE);
        // Both fields must be non-empty; EasyManager is still consulted with the typed user name
        // even when a field is empty, because all three values are computed before the check.
        Boolean userInputsNotValidated = userNameEditText.getText().toString().isEmpty();
        Boolean emptyPassword = passWordEditText.getText().toString().isEmpty();
        Boolean shouldEasySolutionsBlockLogin =
                EasyManager.getInstance(getActivity()).
                        shouldEasySolutionsBlockLogin(userNameEditText.getText().toString());

        // Empty fields take priority: with an empty password and a blocked user, the
        // credentials-required message shows, not the blocked one.
        if (userInputsNotValidated || emptyPassword || shouldEasySolutionsBlockLogin) {
            if (userInputsNotValidated || emptyPassword) {
                errorView.setText(R.string._t_mob_android_login_credentials_required);
                errorView.setVisibility(View.VISIBLE);
                focusError();
            } else if (shouldEasySolutionsBlockLogin) {
                errorView.setText(R.string._t_mob_android_easysol_login_blocked);
                errorView.setVisibility(View.VISIBLE);
                focusError();
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            // The password is read straight from the field and is not kept in the fragment;
            // nothing returned by the verification call is used here.
            userName = userNameEditText.getText().toString();
            new BiometricsAuthentication(getActivity()).verifyAccountAndLoginOnEnrollment(userNameEditText.getText().toString(), passWordEditText.getText().toString());
        }
    }

    /**
     * Runs from the handler 500 ms after an error is shown, announcing the current error text and
     * moving focus to the error view, which onCreateView made focusable.
     */
    private void announceErrorAndFocus() {
        errorView.announceForAccessibility(errorView.getText());
        errorView.requestFocus();
    }

    /**
     * True only when arguments exist and carry password_reset as true; a missing key reads as
     * false.
     */
    private boolean isAuthenticationBecausePasswordChanged() {
        return getArguments() != null && getArguments().getBoolean("password_reset");
    }

    @OnClick(R.id.cancelButton)
    void cancelClicked() {
        // Reports the cancellation, hides the keyboard if some view holds focus, then posts the
        // cancel app event before asking for the sub-view to close.
        AnalyticsEvent event = new AnalyticsEvent("enrollmentCancelledBiometric");
        event.send();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ObserverBus.getInstance().postToDefault(new AppEvent( "enrollmentCancelledTouch", ""));
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(Boolean.TRUE,3));
    }

    @Subscribe
    public void errorOnAuthentication(final BiometricsAuthenticationErrorEvent uxLifeCycleBiometricsAuthenticationErrorEvent) {
        // Shows the event's error followed by UUXLifeCycle's error-code text, then removes the
        // authenticated touch user through BiometricsAuthentication.
        errorView.setText(uxLifeCycleBiometricsAuthenticationErrorEvent.getError() + UUXLifeCycle.getInstance().getErrorCodeText());
        errorView.setVisibility(View.VISIBLE);
        focusError();
        new BiometricsAuthentication(getActivity()).removeAuthenticatedTouchUser();
    }

    void focusError() {
        // Each call queues a further delayed announcement without removing earlier ones, so two
        // errors within 500 ms give two announcements.
        handler.postDelayed(focusError, 500);
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent themeRefreshEvent) {
        // Bus subscribers can be called off the main thread, so theming is posted to the UI
        // thread; getActivity() must still be non-null when the event arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    @Override
    public void setThemeOnView() {
        // Colors come from the theme as strings and are converted through SystemUtils.
        AppColors appColors = Theme.getThemeColors(requireContext());
        background.setBackground(SystemUtils.getDrawableFromColorString(appColors.contentBackgroundColor));
        headerText.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon);

        try {
            // Color.parseColor throws on an unparseable string; the failure is logged and reported
            // to Bugsnag with the color value, and theming continues with the remaining views.
            drawable.setTint(Color.parseColor(appColors.buttonColor));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting tint for color: " + appColors.buttonColor + "\n\t: Exception: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception setting tint for color", new HashMap<String, Object>() {{
                put("message", e.getMessage());
                put("color", appColors.buttonColor);
            }}, BreadcrumbType.ERROR);
            Bugsnag.notify(e);
        }


        infoTextView.setTextColor(SystemUtils.getColorFromColorString(appColors.contentTextColor));
        errorView.setBackgroundColor(SystemUtils.getColorFromColorString(appColors.errorBackgroundColor));
        errorView.setTextColor(SystemUtils.getColorFromColorString(appColors.errorTextColor));


        // Each field gets its own drawable, with border width 2 and corner radius 4, so the two
        // fields never share one background instance.
        GradientDrawable userNameDrawable = SystemUtils.getDrawableWithBorderFromColorString(appColors.inputFieldColor, appColors.inputFieldBorderColor, 2);
        userNameDrawable.setCornerRadius(4);
        userNameEditText.setBackground(userNameDrawable);
        userNameEditText.setTextColor(SystemUtils.getColorFromColorString(appColors.inputFieldTextColor));

        GradientDrawable passwordDrawable = SystemUtils.getDrawableWithBorderFromColorString(appColors.inputFieldColor, appColors.inputFieldBorderColor, 2);
        passwordDrawable.setCornerRadius(4);
        passWordEditText.setBackground(passwordDrawable);
        passWordEditText.setTextColor(SystemUtils.getColorFromColorString(appColors.inputFieldTextColor));

        // Theme helpers style the buttons first, then the text colors are set explicitly from the
        // theme.
        com.q2.q2_ui_components.theme.Theme.themeNegativeButton(requireContext(), appColors, cancelButton);
        cancelButton.setTextColor(SystemUtils.getColorFromColorString(appColors.negativeButtonTextColor));

        com.q2.q2_ui_components.theme.Theme.themeSubmitButton(requireContext(), appColors, authorizeButton);
        authorizeButton.setTextColor(SystemUtils.getColorFromColorString(appColors.submitButtonTextColor));
    }

    @Subscribe
    public void onAuthenticationSuccess(final BiometricsAuthenticationSuccessEvent uxLifeCycleBiometricsAuthenticationSuccessEvent) {
        // R.id.msg is looked up from the view rather than bound, and is announced and focused
        // before either branch runs.
        Q2TextView q2TextView = getView().findViewById(R.id.msg);
        q2TextView.announceForAccessibility(q2TextView.getText());
        q2TextView.requestFocus();
        // The first branch finishes enrollment. It is taken when the event is already solo, as set
        // below before prompting, or when the screen was opened for a password reset.
        if (uxLifeCycleBiometricsAuthenticationSuccessEvent.isSoloAuthorization() || isAuthenticationBecausePasswordChanged()) {
            overlay.setVisibility(View.VISIBLE);
            // A success event without login data is filled from the copy stored on the earlier
            // prompting pass.
            if (uxLifeCycleBiometricsAuthenticationSuccessEvent.getLoginData() == null) {
                if (mStoredLoginData != null) {
                    uxLifeCycleBiometricsAuthenticationSuccessEvent.setLoginData(mStoredLoginData);
                    uxLifeCycleBiometricsAuthenticationSuccessEvent.setCookieData(mStoredCookieData);
                    mStoredLoginData = null;
                    mStoredCookieData = null;
                }
            }
            // Posts the finishing events 3000 ms later while the success overlay shows; the final
            // LoginEvent is sticky, so subscribers that register later can still receive it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObserverBus.getInstance().postToDefault(new AppEvent("enrollmentFinishedTouch", ""));
                    ObserverBus.getInstance().postToDefault(new StoreEventBasedJavascriptEvent("landingPage", "window." +
                            "setEnrollment(true, 'TOUCH_ID');"));
                    ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.NATIVE_ENROLL));
                    ObserverBus.getInstance().postStickyToDefault(new LoginEvent(LoginEvent.LoginAction.SUCCESS, uxLifeCycleBiometricsAuthenticationSuccessEvent.getLoginData(), uxLifeCycleBiometricsAuthenticationSuccessEvent.getStatus(), uxLifeCycleBiometricsAuthenticationSuccessEvent.getErrorReturnCode(), uxLifeCycleBiometricsAuthenticationSuccessEvent.getQ2Token(), uxLifeCycleBiometricsAuthenticationSuccessEvent.getCookieData(), userName));
                }
            }, 3000);

        } else if (BiometricManager.from(getActivity()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            // Biometrics are available: keep the login data and ask for a biometric confirmation first.
            mStoredCookieData = uxLifeCycleBiometricsAuthenticationSuccessEvent.getCookieData();
            // The second branch runs when biometrics are usable; login and cookie data are stored
            // so they can be restored if the event returns without them. If neither branch
            // applies, nothing happens beyond the announcement.
            mStoredLoginData = uxLifeCycleBiometricsAuthenticationSuccessEvent.getLoginData();


            // Marks the event solo before handing it on, so if this event is delivered here again
            // it takes the first branch instead of prompting again.
            uxLifeCycleBiometricsAuthenticationSuccessEvent.setSoloAuthorization(Boolean.TRUE);
            q2BioMetricAuthentication = new Q2BioMetricAuthentication(requireContext(), true, uxLifeCycleBiometricsAuthenticationSuccessEvent);
            q2BioMetricAuthentication.authenticateWithBioMetrics();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

            // Only landscape or portrait triggers a rebind; the typed credentials are copied out
            // first and written back onto the rebound fields afterwards.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                String userName = userNameEditText.getText().toString();
                String password = passWordEditText.getText().toString();
                mUnbinder = orientationChange(R.layout.fragment_biometrics_capture, mUnbinder);
                userNameEditText.setText(userName);
                passWordEditText.setText(password);
            }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        // Only entering animations get a listener; when the animation ends, the user name field
        // takes focus and the soft keyboard is shown.
        if (enter) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    userNameEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
        }
        return animator;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_biometrics_capture, container, false);
        // Binding must come before bus registration and the setup below, because the subscribers
        // and these calls use the bound views.
        mUnbinder = ButterKnife.bind(this, rootView);
        // Registered here, not in onCreate, so events arrive only while bound views exist; this is
        // undone in onDestroyView.
        ObserverBus.getInstance().registerToDefault(this);
        errorView.setVisibility(View.GONE);
        // Made focusable so announceErrorAndFocus can move focus onto the error.
        errorView.setFocusableInTouchMode(true);
        errorView.setFocusable(true);
        // On a password-reset entry, the info text switches to the credentials-failed message.
        if (isAuthenticationBecausePasswordChanged()) {
            infoTextView.setText(R.string._t_mob_login_touch_creds_fail);
        }

        // focusError is a single Runnable instance, so handler.removeCallbacks in onDestroyView
        // can cancel any pending run.
        handler = new Handler();
        focusError = () -> announceErrorAndFocus();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The pending focus is cancelled and the views unbound before the close event and
        // unregistration; a CloseSubViewEvent with FALSE is posted on every view destruction,
        // including after a cancel.
        handler.removeCallbacks(focusError);
        mUnbinder.unbind();
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(Boolean.FALSE));
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onFailedLoginResponse(final FailedLoginResponseEvent uxLifeCycleFailedLoginResponseEvent) {
        // Records the server message as a Bugsnag breadcrumb, shows it with the error-code text,
        // focuses it, then posts a FAILED LoginEvent.
        Bugsnag.leaveBreadcrumb("onFailedLoginResponse", new HashMap<String, Object>() {{
            put("message", uxLifeCycleFailedLoginResponseEvent.getErrorMessage());
        }}, BreadcrumbType.ERROR);

        errorView.setText(uxLifeCycleFailedLoginResponseEvent
                .getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
        errorView.setVisibility(View.VISIBLE);
        focusError();

        ObserverBus.getInstance().postToDefault(new LoginEvent(
                LoginEvent.LoginAction.FAILED));
    }

    @Override
    protected String setFragmentTAG() {
        return TAG;
    }
}
