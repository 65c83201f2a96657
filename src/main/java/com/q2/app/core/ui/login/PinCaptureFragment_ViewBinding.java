/*
 * Connects PinCaptureFragment to its inflated layout: the constructor looks up each view by id,
 * casts it to the field's type and assigns it to the fragment, and wires clicks on the close
 * button and overlay to closeModal and successClosing. unbind reverses this, nulling every view
 * field and removing both click listeners, and may run only once.
 */
package com.q2.app.core.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

public class PinCaptureFragment_ViewBinding implements Unbinder
{
	public PinCaptureFragment_ViewBinding( final PinCaptureFragment target, View source )
	{
		View view;
		this.target = target;

		// A missing id makes the lookup fail, and the description names the field and method in
		// that failure.
		view = Utils.findRequiredView( source, R.id.closeButton, "field 'closeButton' and method 'closeModal'" );
		target.closeButton = Utils.castView( view, R.id.closeButton, "field 'closeButton'", LinearLayout.class );
		// Kept so unbind can remove this click listener later.
		closeButtonListenerView = view;
		// The debouncing listener drops a click that comes too soon after another, so a quick
		// double tap calls closeModal once.
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clicked )
			{
				target.closeModal();
			}
		} );

		view = Utils.findRequiredView( source, R.id.overlay, "field 'overlay' and method 'successClosing'" );
		target.overlay = Utils.castView( view, R.id.overlay, "field 'overlay'", LinearLayout.class );
		overlayListenerView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clicked )
			{
				target.successClosing();
			}
		} );

		target.content = Utils.findRequiredViewAsType( source, R.id.content, "field 'content'", LinearLayout.class );
		target.background = Utils.findRequiredViewAsType( source, R.id.layout, "field 'background'", RelativeLayout.class );
		target.headerText = Utils.findRequiredViewAsType( source, R.id.headerText, "field 'headerText'", Q2TextView.class );
		target.title = Utils.findRequiredViewAsType( source, R.id.title, "field 'title'", Q2TextView.class );
		target.errorView = Utils.findRequiredViewAsType( source, R.id.errorView, "field 'errorView'", Q2TextView.class );
		target.code1 = Utils.findRequiredViewAsType( source, R.id.code1, "field 'code1'", Q2EditText.class );
		target.code2 = Utils.findRequiredViewAsType( source, R.id.code2, "field 'code2'", Q2EditText.class );
		target.code3 = Utils.findRequiredViewAsType( source, R.id.code3, "field 'code3'", Q2EditText.class );
		target.code4 = Utils.findRequiredViewAsType( source, R.id.code4, "field 'code4'", Q2EditText.class );
	}

	@Override
	public void unbind()
	{
		PinCaptureFragment target = this.target;
		// A null target means unbind already ran; a second call throws instead of clearing again.
		if( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.closeButton = null;
		target.overlay = null;
		target.content = null;
		target.background = null;
		target.headerText = null;
		target.title = null;
		target.errorView = null;
		target.code1 = null;
		target.code2 = null;
		target.code3 = null;
		target.code4 = null;

		// Removing the listeners stops the views from calling back into a fragment whose fields
		// are now null.
		closeButtonListenerView.setOnClickListener( null );
		closeButtonListenerView = null;

		overlayListenerView.setOnClickListener( null );
		overlayListenerView = null;
	}

	/**
	 * Held only between construction and unbind, so listeners can be detached and the target
	 * released.
	 */
	private View closeButtonListenerView;
	private View overlayListenerView;
	private PinCaptureFragment target;
}
