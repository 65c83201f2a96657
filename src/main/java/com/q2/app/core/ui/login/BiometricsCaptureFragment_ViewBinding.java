/*
 * Connects a BiometricsCaptureFragment to its inflated view. The constructor looks up each
 * required view by id, stores it in the fragment's fields and attaches click listeners that call
 * back into the fragment, and unbind undoes all of it. The binding keeps the fragment and both
 * button views so unbind can clear the fields and detach the listeners.
 */
package com.q2.app.core.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

/**
 * Binds the fragment's fields to views in fragment_biometrics_capture and routes button clicks to
 * cancelClicked and authorizeClicked.
 */
public class BiometricsCaptureFragment_ViewBinding implements Unbinder
{
	/**
	 * This field also serves as the bound flag: unbind sets it to null, so a second unbind throws.
	 */
	private BiometricsCaptureFragment target;

	/**
	 * Kept only so unbind can remove the click listener from this view.
	 */
	private View cancelButtonView;
	private View authorizeButtonView;

	public BiometricsCaptureFragment_ViewBinding(final BiometricsCaptureFragment target, View source)
	{
		this.target = target;

		// Each lookup names its field in the description string, which appears in the error raised
		// when the id is absent or the view has another type.
		target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userNameEditText'", Q2EditText.class);
		target.passWordEditText = Utils.findRequiredViewAsType(source, R.id.passWord, "field 'passWordEditText'", Q2EditText.class);
		target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", Q2TextView.class);
		target.background = Utils.findRequiredViewAsType(source, R.id.layout, "field 'background'", RelativeLayout.class);
		target.infoTextView = Utils.findRequiredViewAsType(source, R.id.touch_account_auth_information_text, "field 'infoTextView'", Q2TextView.class);
		target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", Q2TextView.class);
		target.overlay = Utils.findRequiredViewAsType(source, R.id.touch_auth_success_overlay, "field 'overlay'", LinearLayout.class);

		// The button is fetched as a plain View first because the same object is both cast into
		// the field and given the click listener.
		View view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'cancelClicked'");
		target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", Q2Button.class);
		cancelButtonView = view;
		// The listener calls the fragment through the captured constructor parameter, so it keeps
		// the fragment reachable until unbind detaches it.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.cancelClicked();
			}
		});

		view = Utils.findRequiredView(source, R.id.authorizeButton, "field 'authorizeButton' and method 'authorizeClicked'");
		target.authorizeButton = Utils.castView(view, R.id.authorizeButton, "field 'authorizeButton'", Q2Button.class);
		authorizeButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.authorizeClicked();
			}
		});
	}

	@Override
	public void unbind()
	{
		BiometricsCaptureFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.userNameEditText = null;
		target.passWordEditText = null;
		target.errorView = null;
		target.background = null;
		target.infoTextView = null;
		target.headerText = null;
		target.overlay = null;
		target.cancelButton = null;
		target.authorizeButton = null;

		// Removing the listeners drops the anonymous classes that still reference the fragment, so
		// after unbind the views no longer hold it.
		cancelButtonView.setOnClickListener(null);
		cancelButtonView = null;
		authorizeButtonView.setOnClickListener(null);
		authorizeButtonView = null;
	}
}
