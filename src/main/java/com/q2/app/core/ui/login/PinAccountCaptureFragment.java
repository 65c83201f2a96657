/*
 * Shows a form that asks for a username and password to verify the account during PIN setup. It
 * checks the fields itself, then hands the credentials and the stored PIN to PinAuthentication and
 * waits for the outcome as events on the default ObserverBus. The fragment listens on that bus
 * from onCreateView until onDestroyView. A success event opens PinCaptureFragment as a sub view.
 * Failures appear in errorView, which is also announced for accessibility and given focus. The
 * "password_reset" argument changes the info text and is passed on to verifyAccount, and
 * setThemeOnView colours every bound view.
 */
package com.q2.app.core.ui.login;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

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
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationErrorEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationSuccessEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

public class PinAccountCaptureFragment extends Q2Fragment
{
	/**
	 * Returned by setFragmentTAG and used as the log tag when tinting fails.
	 */
	private static final String TAG = "PinAccountCaptureFrag";

	@BindView(R.id.layout)
	RelativeLayout background;

	@BindView(R.id.passcode_account_auth_info_text)
	Q2TextView infoTextView;

	@BindView(R.id.headerText)
	Q2TextView headerText;

	@BindView(R.id.errorView)
	Q2TextView errorView;

	@BindView(R.id.userName)
	Q2EditText userName;

	@BindView(R.id.passWord)
	Q2EditText passWord;

	@BindView(R.id.cancelButton)
	Q2Button cancelButton;

	@BindView(R.id.authorizeButton)
	Q2Button authorizeButton;

	/**
	 * Set in onCreateView and replaced on each orientation change; unbinding nulls every bound
	 * view field and button listener.
	 */
	private Unbinder mUnbinder;

	/* ---------------------------------------------------------
	 * -----                  Lifecycle                    -----
	 * ---------------------------------------------------------
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
	{
		// The listener is added only for the entering transition, so focus moves to the header
		// once the fragment has finished animating in.
		Animator result = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
		if(enter) {
			result.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					// headerText is made focusable in onCreateView, which lets this request take
					// focus.
					headerText.requestFocus();
				}
			});
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_pin_account_capture, container, false);
		mUnbinder = ButterKnife.bind(this, view);

		// Paired with the unregister in onDestroyView, so the event handlers below, which all
		// touch bound views, run only while views exist.
		ObserverBus.getInstance().registerToDefault(this);

		// The default info text stays unless the "password_reset" argument is true.
		if (isAuthenticationBecausePasswordChanged())
		{
			infoTextView.setText(R.string._t_mob_login_passcode_creds_fail);
		}

		// The error view stays hidden until validation or authentication fails, and it is made
		// focusable so those paths can move focus to it.
		errorView.setVisibility(View.GONE);
		errorView.setFocusable(true);
		errorView.setFocusableInTouchMode(true);

		headerText.setFocusable(true);
		headerText.setFocusableInTouchMode(true);

		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Unbinding clears all bound fields and button listeners; unregistering then stops further
		// event delivery.
		mUnbinder.unbind();
		ObserverBus.getInstance().unregisterFromDefault(this);
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The entered text is read before orientationChange swaps the binding, and written
		// afterwards to whichever views are bound then, so typed input survives the rotation.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
				newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			String username = userName.getText().toString();
			String password = passWord.getText().toString();

			mUnbinder = orientationChange(R.layout.fragment_pin_account_capture, mUnbinder);

			userName.setText(username);
			passWord.setText(password);
		}
	}

	/* ---------------------------------------------------------
	 * -----                 Event Handling                -----
	 * ---------------------------------------------------------
	 */

	@Subscribe
	public void authenticationSuccess(PinAccountAuthenticationSuccessEvent event)
	{
		// On success the loading state is cleared, then the PIN capture screen is shown through a
		// ShowSubViewEvent with the arguments (null, true, 5).
		LoginStateController.getInstance().setShouldShowLoadingMessage(false);
		ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
		ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinCaptureFragment.class, null, true, 5));
	}

	@OnClick(R.id.authorizeButton)
	void authorizeClicked()
	{
		// getCurrentFocus can return null when no view has focus, so the keyboard is hidden only
		// if something is focused.
		View view = getActivity().getCurrentFocus();

		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// Checks run in order: empty fields first, then the EasyManager block check on the
		// username, then verification. For example, username "a" with an empty password shows the
		// credentials-required message, and verifyAccount is never called.
		if (userName.getText().toString().isEmpty() || passWord.getText().toString().isEmpty())
		{
			errorView.setText(R.string._t_mob_android_login_credentials_required);
			errorView.announceForAccessibility(getString(R.string._t_mob_android_login_credentials_required));
			errorView.setVisibility(View.VISIBLE);
			errorView.requestFocus();
		}
		else if (EasyManager.getInstance(getActivity()).shouldEasySolutionsBlockLogin(userName.getText().toString()))
		{
			errorView.setText(R.string._t_mob_android_easysol_login_blocked);
			errorView.announceForAccessibility(getString(R.string._t_mob_android_easysol_login_blocked));
			errorView.setVisibility(View.VISIBLE);
			errorView.requestFocus();
		}
		else
		{
			// The stale error is cleared and loading is shown; the error and success handlers
			// above post ShowLoadingEvent(false) to clear it again.
			errorView.setText("");
			errorView.setVisibility(View.GONE);
			ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(true));
			PinAuthentication pinAuthentication = new PinAuthentication(getActivity());

			// The PIN comes from UserCredentialsHolder and is sent with the credentials and the
			// password-change flag; the outcome comes back as bus events, not as a return value.
			String pin = UserCredentialsHolder.getInstance().getPIN();
			pinAuthentication.verifyAccount(userName.getText().toString(), passWord.getText().toString(), isAuthenticationBecausePasswordChanged(), pin);
		}
	}

	@OnClick(R.id.cancelButton)
	void cancelClicked()
	{
		View view = getActivity().getCurrentFocus();

		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Posts the cancellation AppEvent before the CloseSubViewEvent that dismisses this screen.
		ObserverBus.getInstance().postToDefault(new AppEvent("enrollmentCancelledPin", ""));
		ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(true, 3));
	}

	@Subscribe
	public void errorOnAuthentication(PinAccountAuthenticationErrorEvent event)
	{
		// The shown text is the event's error followed by UUXLifeCycle's error code text, and the
		// same string is announced.
		errorView.setText(event.getError() + UUXLifeCycle.getInstance().getErrorCodeText());
		errorView.announceForAccessibility(event.getError() + UUXLifeCycle.getInstance().getErrorCodeText());
		errorView.setVisibility(View.VISIBLE);
		errorView.requestFocus();
		ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
	}

	@Subscribe
	public void onFailedLoginResponse(FailedLoginResponseEvent event)
	{
		// The failure message is recorded as a breadcrumb before being shown, and a LoginEvent
		// with action FAILED is posted.
		Bugsnag.leaveBreadcrumb("onFailedLoginResponse: " + event.getErrorMessage());
		errorView.setText(event.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
		errorView.announceForAccessibility(event.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
		errorView.setVisibility(View.VISIBLE);
		errorView.requestFocus();
		ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
	}

	@Subscribe
	public void handleThemeRefresh(ThemeRefreshEvent event) {
		// Bus delivery may happen off the main thread, so theming is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setThemeOnView();
			}
		});
	}

	/* ---------------------------------------------------------
	 * -----                    Helpers                    -----
	 * ---------------------------------------------------------
	 */

	@Override
	public String setFragmentTAG() {
		return TAG;
	}

	public boolean isAuthenticationBecausePasswordChanged()
	{
		// Returns false when there are no arguments or the key is absent.
		return getArguments() != null && getArguments().getBoolean("password_reset", false);
	}

	@Override
	public void setThemeOnView() {
		AppColors themeColors = Theme.getThemeColors(requireContext());

		background.setBackground(SystemUtils.getDrawableFromColorString(themeColors.contentBackgroundColor));
		headerText.setTextColor(SystemUtils.getColorFromColorString(themeColors.contentTextColor));

		// Color.parseColor throws on a colour string it cannot parse. The catch logs it, leaves a
		// breadcrumb and reports the exception, then lets the rest of the theming run.
		BitmapDrawable iconDrawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.common_close_icon);
		try {
			iconDrawable.setTint(Color.parseColor(themeColors.buttonColor));
		} catch (Exception ex) {
			Log.d(TAG, "Exception setting tint for color: " + themeColors.buttonColor + "\n\t: Exception: " + ex.getMessage());
			Bugsnag.leaveBreadcrumb("Exception setting tint for color", new HashMap<String, Object>(){{
				put("message", ex.getMessage());
				put("color", themeColors.buttonColor);
			}}, BreadcrumbType.ERROR);
			Bugsnag.notify(ex);
		}

		infoTextView.setTextColor(SystemUtils.getColorFromColorString(themeColors.contentTextColor));

		errorView.setBackgroundColor(SystemUtils.getColorFromColorString(themeColors.errorBackgroundColor));
		errorView.setTextColor(SystemUtils.getColorFromColorString(themeColors.errorTextColor));

		// Each field gets its own drawable, since one drawable instance shared by two views would
		// share state; both use a border width of 2 and a corner radius of 4.
		GradientDrawable inputDrawable = SystemUtils.getDrawableWithBorderFromColorString(themeColors.inputFieldColor, themeColors.inputFieldBorderColor, 2);
		inputDrawable.setCornerRadius(4F);
		userName.setBackground(inputDrawable);
		userName.setTextColor(SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));

		GradientDrawable inputDrawable2 = SystemUtils.getDrawableWithBorderFromColorString(themeColors.inputFieldColor, themeColors.inputFieldBorderColor, 2);
		inputDrawable2.setCornerRadius(4F);
		passWord.setBackground(inputDrawable2);
		passWord.setTextColor(SystemUtils.getColorFromColorString(themeColors.inputFieldTextColor));

		// The button theme is applied first, and the text colour is set after it.
		Theme.themeNegativeButton(requireContext(), themeColors, cancelButton);
		cancelButton.setTextColor(SystemUtils.getColorFromColorString(themeColors.negativeButtonTextColor));

		Theme.themeSubmitButton(requireContext(), themeColors, authorizeButton);
		authorizeButton.setTextColor(SystemUtils.getColorFromColorString(themeColors.submitButtonTextColor));
	}
}
