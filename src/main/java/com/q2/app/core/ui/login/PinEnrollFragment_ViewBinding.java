/*
 * Connects PinEnrollFragment to its inflated view: the constructor looks up each required view by
 * id, stores it in the fragment's fields, and wires the two buttons to cancelTouch and createPin.
 * unbind reverses this by clearing every field and listener, and it may succeed only once per
 * binding.
 */
package com.q2.app.core.ui.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2TextView;

public class PinEnrollFragment_ViewBinding implements Unbinder{
    private PinEnrollFragment target;

    /**
     * The two button views are kept here as well as on the fragment, so unbind can still remove
     * their click listeners after the fragment fields are cleared.
     */
    private View view2131361956;
    private View view2131362008;

    public PinEnrollFragment_ViewBinding(final PinEnrollFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view has another type; the description string names the field in that message.
        target.background = Utils.findRequiredViewAsType(source, R.id.layout, "field 'background'", RelativeLayout.class);

        target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", Q2TextView.class);
        target.heading1 = Utils.findRequiredViewAsType(source, R.id.heading1, "field 'heading1'", Q2TextView.class);
        target.paragraph1 = Utils.findRequiredViewAsType(source, R.id.paragraph1, "field 'paragraph1'", Q2TextView.class);
        target.heading2 = Utils.findRequiredViewAsType(source, R.id.heading2, "field 'heading2'", Q2TextView.class);
        target.paragraph2 = Utils.findRequiredViewAsType(source, R.id.paragraph2, "field 'paragraph2'", Q2TextView.class);
        target.heading3 = Utils.findRequiredViewAsType(source, R.id.heading3, "field 'heading3'", Q2TextView.class);
        target.paragraph3 = Utils.findRequiredViewAsType(source, R.id.paragraph3, "field 'paragraph3'", Q2TextView.class);

        // The button is looked up once and used both for the field and for the click handler,
        // which is why the description names both.
        View view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'cancelTouch'");
        target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", Q2Button.class);
        view2131361956 = view;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap calls
        // cancelTouch only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelTouch();
            }
        });

        view = Utils.findRequiredView(source, R.id.createButton, "field 'createButton' and method 'createPin'");
        target.createButton = Utils.castView(view, R.id.createButton, "field 'createButton'", Q2Button.class);
        view2131362008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createPin();
            }
        });
    }

    @Override
    public void unbind() {
        PinEnrollFragment storeTarget = this.target;
        // A null target means unbind already ran; a second call throws instead of passing
        // silently.
        if (storeTarget == null) { throw new IllegalStateException("Bindings already cleared."); }
        // The target is cleared first so this binding no longer holds the fragment.
        this.target = null;

        storeTarget.background = null;
        storeTarget.headerText = null;
        storeTarget.heading1 = null;
        storeTarget.paragraph1 = null;
        storeTarget.heading2 = null;
        storeTarget.paragraph2 = null;
        storeTarget.heading3 = null;
        storeTarget.paragraph3 = null;
        storeTarget.cancelButton = null;
        storeTarget.createButton = null;

        // Removing the listeners drops the anonymous classes that capture target, so the button
        // views stop referencing the fragment.
        view2131361956.setOnClickListener(null);
        view2131361956 = null;
        view2131362008.setOnClickListener(null);
        view2131362008 = null;
    }
}
