/*
 * ButterKnife binding for PinAccountCaptureFragment. The constructor finds each view in the
 * inflated layout, stores it in the fragment's fields, and wires the two buttons to cancelClicked
 * and authorizeClicked. unbind reverses this and may run only once.
 */
package com.q2.app.core.ui.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

public class PinAccountCaptureFragment_ViewBinding implements Unbinder
{
	/**
	 * Cleared by unbind; null marks the binding as already released.
	 */
	private PinAccountCaptureFragment target;

	private View cancelButtonView;
	private View authorizeButtonView;

	public PinAccountCaptureFragment_ViewBinding(final PinAccountCaptureFragment target, View source)
	{
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
		// uses the quoted description in that error.
		target.background = Utils.findRequiredViewAsType(source, R.id.layout, "field 'background'", RelativeLayout.class);
		target.infoTextView = Utils.findRequiredViewAsType(source, R.id.passcode_account_auth_info_text, "field 'infoTextView'", Q2TextView.class);
		target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", Q2TextView.class);
		target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", Q2TextView.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", Q2EditText.class);
		target.passWord = Utils.findRequiredViewAsType(source, R.id.passWord, "field 'passWord'", Q2EditText.class);

		// Each button is fetched as a plain View so it can fill the field and also take the
		// listener. The View is kept here so unbind can detach the listener.
		View view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'cancelClicked'");
		target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", Q2Button.class);
		cancelButtonView = view;
		// DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers only one
		// call.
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
		PinAccountCaptureFragment target = this.target;

		// Calling unbind a second time throws here instead of failing later on the null view
		// fields.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.background = null;
		target.infoTextView = null;
		target.headerText = null;
		target.errorView = null;
		target.userName = null;
		target.passWord = null;
		target.cancelButton = null;
		target.authorizeButton = null;

		// Detaching the listeners removes the views' references to the fragment through the
		// anonymous listener classes.
		cancelButtonView.setOnClickListener(null);
		cancelButtonView = null;
		authorizeButtonView.setOnClickListener(null);
		authorizeButtonView = null;
	}
}
