/*
 * Runs a four-digit passcode enrollment screen: the user types a code one digit per field, then
 * types it again to confirm, and a matching pair is stored through PinAuthentication before login
 * continues. One TextWatcher is shared by all four fields; it moves focus forward as fields fill
 * and calls evaluatePin once all four hold text. The key listener steps back on delete, and the
 * focus listener pulls focus to the first empty field. firstPinAccepted and firstPin carry state
 * from the first entry to the confirmation. On success an overlay appears and successHandler runs
 * showEnrollmentSuccess after 3 s, or at once if the overlay is clicked.
 */
package com.q2.app.core.ui.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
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
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_utils.analytics.AnalyticsEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class PinCaptureFragment extends Q2Fragment
{
	@BindView(R.id.closeButton)         LinearLayout closeButton;
	@BindView(R.id.overlay)             LinearLayout overlay;
	@BindView(R.id.content)             LinearLayout content;
	@BindView(R.id.layout)              RelativeLayout background;
	@BindView(R.id.headerText)          Q2TextView headerText;
	@BindView(R.id.title)               Q2TextView title;
	@BindView(R.id.errorView)           Q2TextView errorView;
	@BindView(R.id.code1)               Q2EditText code1;
	@BindView(R.id.code2)               Q2EditText code2;
	@BindView(R.id.code3)               Q2EditText code3;
	@BindView(R.id.code4)               Q2EditText code4;

	private static final String TAG = "PinCaptureFragment";

	/**
	 * Set to true by the first complete entry and not set back to false anywhere in this class, so
	 * after a mismatch the user retypes only the confirmation, which is checked against the same
	 * firstPin.
	 */
	private Boolean firstPinAccepted = false;
	/**
	 * Concatenation of the four field texts from the first entry, e.g. fields "1","2","3","4" give
	 * "1234".
	 */
	private String firstPin = "";

	private Unbinder mUnbinder;

	/**
	 * The no-argument Handler uses the Looper of the thread that creates the fragment; it holds
	 * only the delayed success step, so clearing all its messages cancels exactly that step.
	 */
	private final Handler successHandler = new Handler();

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.fragment_pin_capture, container, false );
		// Binding must come before the listener setup below, because the code and view fields stay
		// null until bind fills them; the Unbinder is kept so onDestroyView can release the views.
		mUnbinder = ButterKnife.bind( this, v );

		// The same watcher, keyListener and focus instances go on all four fields; the watcher and
		// key listener pick a branch from the field texts, not from which field fired.
		code1.addTextChangedListener( watcher );
		code1.setOnKeyListener( keyListener );
		code1.setOnFocusChangeListener( focus );
		code1.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description ) );
		code2.addTextChangedListener( watcher );

		code2.setOnKeyListener( keyListener );
		code2.setOnFocusChangeListener( focus );
		code2.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description ) );
		code3.addTextChangedListener( watcher );

		code3.setOnKeyListener( keyListener );
		code3.setOnFocusChangeListener( focus );
		code3.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description ) );
		code4.addTextChangedListener( watcher );

		code4.setOnKeyListener( keyListener );
		code4.setOnFocusChangeListener( focus );
		code4.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_edittext_description ) );

		// Starts input at the first field and asks for the soft keyboard so the user can type at
		// once.
		code1.requestFocus();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.toggleSoftInput( InputMethodManager.SHOW_IMPLICIT, 0 );
		// Lets handleThemeRefresh receive ThemeRefreshEvent; onDestroyView unregisters, so
		// registration lasts as long as the view.
		ObserverBus.getInstance().registerToDefault( this );

		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops a pending showEnrollmentSuccess, which calls getView() and would otherwise run
		// after the view is gone.
		successHandler.removeCallbacksAndMessages( null );
		// Posted on every teardown of the view, whether it ends by cancel, success or anything
		// else; closeModal posts the no-argument form instead.
		ObserverBus.getInstance().postToDefault( new CloseSubViewEvent( false ) );
		ObserverBus.getInstance().unregisterFromDefault( this );
		// Runs last, after the other cleanup; it nulls the bound view fields, and a second call
		// throws IllegalStateException.
		mUnbinder.unbind();
	}

	/**
	 * Reports the cancel to analytics and the app, then asks for the sub view to close; nothing is
	 * stored, and any first entry is discarded with the fragment.
	 */
	@OnClick( R.id.closeButton )
	void closeModal()
	{
		new AnalyticsEvent( "enrollmentCancelledPasscode" ).send();
		ObserverBus.getInstance().postToDefault( new AppEvent( "enrollmentCancelledPin" , "" ) );
		ObserverBus.getInstance().postToDefault( new CloseSubViewEvent() );
	}

	@Subscribe
	public void handleThemeRefresh( ThemeRefreshEvent theme )
	{
		// Theme events may arrive off the UI thread, so applying colors to views is posted to the
		// UI thread.
		getActivity().runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				setThemeOnView();
			}
		} );
	}

	@Override
	protected String setFragmentTAG()
	{
		return TAG;
	}

	/**
	 * Reads the current theme colors and applies them to the background, header, title, error
	 * banner and the four code fields.
	 */
	@Override
	public void setThemeOnView()
	{
		Context context = this.requireContext();
		AppColors colors = Theme.getThemeColors( context );

		this.background.setBackground( SystemUtils.getDrawableFromColorString( colors.contentBackgroundColor ) );
		this.headerText.setTextColor( SystemUtils.getColorFromColorString( colors.contentTextColor ) );

		BitmapDrawable icon = (BitmapDrawable)ContextCompat.getDrawable( this.getActivity(), R.drawable.common_close_icon );

		// Color.parseColor throws IllegalArgumentException on an unparsable string; the catch logs
		// it, reports it to Bugsnag and lets the rest of the theming go on.
		try
		{
			icon.setTint( Color.parseColor( colors.buttonColor ) );
		}
		catch ( Exception e )
		{
			Log.d( TAG, "Exception setting tint for color: " + colors.buttonColor +
			            "\n\t: Exception: " + e.getMessage() );
			Bugsnag.notify( e );
		}

		this.title.setTextColor( SystemUtils.getColorFromColorString( colors.headerTextColor ) );
		this.errorView.setBackgroundColor( SystemUtils.getColorFromColorString( colors.errorBackgroundColor ) );
		this.errorView.setTextColor( SystemUtils.getColorFromColorString( colors.errorTextColor ) );

		// One drawable (border width 2, corner radius 4) is built and the same instance is set as
		// the background of all four fields.
		GradientDrawable passcodeTextBoxBG =
			SystemUtils.getDrawableWithBorderFromColorString( colors.inputFieldColor, colors.inputFieldBorderColor, 2 );
		passcodeTextBoxBG.setCornerRadius( 4 );
		this.code1.setBackground( passcodeTextBoxBG );
		this.code1.setTextColor( SystemUtils.getColorFromColorString( colors.inputFieldTextColor ) );

		this.code2.setBackground( passcodeTextBoxBG );
		this.code2.setTextColor( SystemUtils.getColorFromColorString( colors.inputFieldTextColor ) );

		this.code3.setBackground( passcodeTextBoxBG );
		this.code3.setTextColor( SystemUtils.getColorFromColorString( colors.inputFieldTextColor ) );

		this.code4.setBackground( passcodeTextBoxBG );
		this.code4.setTextColor( SystemUtils.getColorFromColorString( colors.inputFieldTextColor ) );
	}

	// On delete, clears the last filled digit and moves focus back one field
	private View.OnKeyListener keyListener = new View.OnKeyListener()
	{
		// Acts only on the delete key's ACTION_DOWN and only when the fields form a filled prefix;
		// e.g. "1","2","","" clears code2 and focuses code1, while a gap such as "1","","3",""
		// matches no branch. Returning false leaves the key event unconsumed.
		public boolean onKey( View v, int keyCode, KeyEvent event )
		{
			if( keyCode == KeyEvent.KEYCODE_DEL )
			{
				if( event.getAction() == KeyEvent.ACTION_DOWN )
				{
					if( !code1.getText().toString().isEmpty() && code2.getText().toString().isEmpty() && code3.getText().toString().isEmpty() && code4
						.getText().toString().isEmpty() )
					{
						code1.setText( "" );
						code1.requestFocus();
					}
					else if( !code1.getText().toString().isEmpty() && !code2.getText().toString().isEmpty() && code3.getText().toString()
						 .isEmpty() && code4.getText().toString().isEmpty() )
					{
						code2.setText( "" );
						code1.requestFocus();
					}
					else if( !code1.getText().toString().isEmpty() && !code2.getText().toString().isEmpty() && !code3.getText()
						 .toString().isEmpty() && code4.getText().toString().isEmpty() )
					{
						code3.setText( "" );
						code2.requestFocus();
					}
					else if( !code1.getText().toString().isEmpty() && !code2.getText().toString().isEmpty() && !code3.getText()
						 .toString().isEmpty() && !code4.getText().toString().isEmpty() )
					{
						code4.setText( "" );
						code3.requestFocus();
					}
				}
			}
			return false;
		}
	};

	private TextWatcher watcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 )
		{

		}

		@Override
		public void afterTextChanged( Editable editable )
		{
			// Any text change hides the mismatch banner again.
			errorView.setVisibility( View.GONE );
			errorView.setFocusable(true);
			errorView.setFocusableInTouchMode(true);
			// Detach while clearing fields so the changes below don't re-trigger this watcher
			code1.removeTextChangedListener( watcher );
			code2.removeTextChangedListener( watcher );
			code3.removeTextChangedListener( watcher );
			code4.removeTextChangedListener( watcher );
			// Branches on how many leading fields hold text; e.g. after typing into code1 only,
			// the later fields are cleared and code2 gets focus, so stale digits cannot stay past
			// the cursor.
			if( !code1.getText().toString().isEmpty() && code2.getText().toString().isEmpty() && code3.getText().toString().isEmpty()
				    && code4.getText().toString().isEmpty() )
			{
				code2.setText( "" );
				code3.setText( "" );
				code4.setText( "" );
				code2.requestFocus();
			}
			else if( !code1.getText().toString().isEmpty() && !code2.getText().toString().isEmpty() && code3.getText().toString().isEmpty()
				    && code4.getText().toString().isEmpty() )
			{
				code3.setText( "" );
				code4.setText( "" );
				code3.requestFocus();
			}
			else if( !code1.getText().toString().isEmpty() && !code2.getText().toString().isEmpty() && !code3.getText()
				    .toString().isEmpty() && code4.getText().toString().isEmpty() )
			{
				code4.setText( "" );
				code4.requestFocus();
			}
			else if( !code1.getText().toString().isEmpty() && !code2.getText().toString().isEmpty() && !code3.getText()
				    .toString().isEmpty() && !code4.getText().toString().isEmpty() )
			{
				// evaluatePin runs while the watcher is detached, so its own setText calls do not
				// re-enter this method, and a mismatch banner it shows stays visible until the
				// next typed digit.
				evaluatePin();
			}
			// Each field gets the watcher back exactly once, since it was removed from each above.
			code1.addTextChangedListener( watcher );
			code2.addTextChangedListener( watcher );
			code3.addTextChangedListener( watcher );
			code4.addTextChangedListener( watcher );
		}

		@Override
		public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 )
		{

		}
	};

	// Keeps focus on the first empty field
	private View.OnFocusChangeListener focus = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange( View view, boolean focused )
		{
			// The check runs whether focus is gained or lost, and sends focus to the earliest
			// empty field before the one that fired; code1 needs no rule.
			if( view == code2 )
			{
				if( code1.getText().toString().isEmpty() )
				{
					code1.requestFocus();
				}
			}
			else if( view == code3 )
			{
				if( code1.getText().toString().isEmpty() )
				{
					code1.requestFocus();
				}
				else if( code2.getText().toString().isEmpty() )
				{
					code2.requestFocus();
				}
			}
			else if( view == code4 )
			{
				if( code1.getText().toString().isEmpty() )
				{
					code1.requestFocus();
				}
				else if( code2.getText().toString().isEmpty() )
				{
					code2.requestFocus();
				}
				else if( code3.getText().toString().isEmpty() )
				{
					code3.requestFocus();
				}
			}
		}
	};

	// First entry is stored and confirmation is requested; second entry must match it
	private void evaluatePin()
	{
		PinAuthentication auth;
		// First complete entry: remember it, clear the fields, switch labels and title to
		// confirmation, and slide the content out and back in.
		if( !firstPinAccepted )
		{
			firstPinAccepted = true;
			firstPin = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString();
			code1.setText( "" );
			code1.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description ) );
			code2.setText( "" );
			code2.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description ) );
			code3.setText( "" );
			code3.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description ) );
			code4.setText( "" );
			code4.setContentDescription( getString( R.string._t_mob_android_a11y_login_passcodeenrollment_confirm_edittext_description ) );
			code1.requestFocus();

			title.setText( getString( R.string._t_settings_four_digit_passcode_confirm_passcode_header ) );
			// Offsets are in pixels: content slides 1000 px left over 400 ms and stays there (fill
			// after), then the listener starts slideIn from 1000 px right back to 0 over 800 ms.
			TranslateAnimation slideOut = new TranslateAnimation( 0, - 1000, 0, 0 );
			final TranslateAnimation slideIn = new TranslateAnimation( 1000, 0, 0, 0 );
			slideOut.setDuration( 400 );
			slideOut.setFillAfter( true );
			slideOut.setAnimationListener( new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart( Animation animation )
				{

				}

				@Override
				public void onAnimationEnd( Animation animation )
				{
					content.startAnimation( slideIn );
				}

				@Override
				public void onAnimationRepeat( Animation animation )
				{

				}
			} );
			slideIn.setDuration( 800 );
			slideIn.setFillAfter( true );
			content.startAnimation( slideOut );


		}
		else
		{
			String text = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4
				      .getText().toString();
			// Confirmation matches the first entry: store it, hide the keyboard, show the overlay
			// and schedule the success step.
			if( firstPin.equalsIgnoreCase( text ) )
			{
				Map<String,Object> extras = new HashMap<>();
				Bugsnag.leaveBreadcrumb( "Passcode login  Enrollment", extras, BreadcrumbType.STATE );
				// The code is stored here, before the 3 s delay, so it stays stored even if the
				// view is destroyed before showEnrollmentSuccess runs.
				auth = new PinAuthentication( getActivity() );
				auth.storePin( firstPin );
				// The keyboard is hidden only when some view in the activity holds focus.
				View v = getActivity().getCurrentFocus();
				if( v != null )
				{
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Activity.INPUT_METHOD_SERVICE );
					imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
				}
				// The overlay shows during the 3 s delay before showEnrollmentSuccess; clicking it
				// calls successClosing, which runs that step at once instead.
				overlay.setVisibility( View.VISIBLE );
				try
				{
					successHandler.postDelayed( () -> showEnrollmentSuccess( auth ), 3000 );
				}
				catch( Exception ignored){}

			}
			else
			{

				// Mismatch: hide the keyboard using the fragment root's window token, show and
				// announce the error, and clear all four fields for another confirmation attempt.
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Activity.INPUT_METHOD_SERVICE );
				imm.hideSoftInputFromWindow( getView().getWindowToken(), 0 );
				errorView.setVisibility( View.VISIBLE );
				errorView.announceForAccessibility( getString( R.string._t_mob_android_login_pin_mismatch ) );
				errorView.requestFocus();
				code1.setText( "" );
				code2.setText( "" );
				code3.setText( "" );
				code4.setText( "" );
			}
		}
	}

	/**
	 * Moves accessibility focus to the success message, posts the finished event as sticky so
	 * subscribers that register later still get it, tells the landing page script that enrollment
	 * is set, then continues login.
	 */
	private void showEnrollmentSuccess( PinAuthentication auth )
	{
		Q2TextView msg = getView().findViewById( R.id.msg );
		msg.setFocusableInTouchMode(true);
		msg.setFocusable(true);
		msg.setContentDescription( getString( R.string._t_mob_settings_passcode_success ) );
		msg.requestFocus();

		ObserverBus
			.getInstance()
			.postStickyToDefault( new AppEvent( "enrollmentFinishedPin" , "" ) );
		ObserverBus.getInstance().postToDefault( new StoreEventBasedJavascriptEvent( "landingPage" , "window.setEnrollment(true, '4DP');" ) );
		PinAuthentication.proceedWithLogin();
	}

	/**
	 * Cancels the delayed call first, so showEnrollmentSuccess runs once on click rather than
	 * again when the 3 s delay ends.
	 */
	@OnClick( R.id.overlay )
	void successClosing()
	{
		successHandler.removeCallbacksAndMessages( null );
		showEnrollmentSuccess( new PinAuthentication( getActivity() ) );
	}
}
