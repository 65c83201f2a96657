/*
 * Connects a DepositFragment to its inflated layout. The constructor assigns each view field from
 * the source view, failing if a required view is missing or has the wrong type, and then installs
 * click listeners that call the fragment's handlers. Every view that gets a listener is
 * remembered. unbind may run once: it nulls every bound field, detaches those listeners, and
 * throws if called again.
 */
package com.q2.app.core.mrdc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding for DepositFragment, in the form ButterKnife generates: looks up its @BindView views, wires
 * its @OnClick methods, and clears them all on unbind.
 */
public class DepositFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is the guard that makes a second unbind throw.
     */
    private DepositFragment target;

    /**
     * The views given click listeners, so unbind can clear exactly those.
     */
    private final List<View> clickViews = new ArrayList<>();

    public DepositFragment_ViewBinding(final DepositFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted field name is only used in that exception's message.
        target.accountSelectionContainer = Utils.findRequiredViewAsType(source, R.id.accountSelection, "field 'accountSelectionContainer'", RelativeLayout.class);
        target.accountSelectionText = Utils.findRequiredViewAsType(source, R.id.accountSelectionText, "field 'accountSelectionText'", Q2TextView.class);
        target.caretDownImage = Utils.findRequiredViewAsType(source, R.id.caretDownImage, "field 'caretDownImage'", ImageView.class);
        target.accountSelectionTextContainer = Utils.findRequiredViewAsType(source, R.id.accountDisplayTextContainer, "field 'accountSelectionTextContainer'", RelativeLayout.class);
        target.selectedAccountBalance = Utils.findRequiredViewAsType(source, R.id.selectedAccountBalanceTextView, "field 'selectedAccountBalance'", Q2TextView.class);
        target.depositToText = Utils.findRequiredViewAsType(source, R.id.depositTo_textView, "field 'depositToText'", Q2TextView.class);
        target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_textView, "field 'amountText'", Q2TextView.class);
        target.depositAmountLimit = Utils.findRequiredViewAsType(source, R.id.deposit_amount_limit, "field 'depositAmountLimit'", Q2TextView.class);
        target.depositCountLimit = Utils.findRequiredViewAsType(source, R.id.deposit_count_limit, "field 'depositCountLimit'", Q2TextView.class);
        target.depositItemLimit = Utils.findRequiredViewAsType(source, R.id.deposit_item_limit, "field 'depositItemLimit'", Q2TextView.class);
        target.amountErrorIcon = Utils.findRequiredViewAsType(source, R.id.amountErrorIcon, "field 'amountErrorIcon'", ImageView.class);
        target.loadingArea = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingArea'", LinearLayout.class);
        target.amountErrorMessageText = Utils.findRequiredViewAsType(source, R.id.mrdc_amount_error_message_text, "field 'amountErrorMessageText'", Q2TextView.class);
        target.mrdcAmountInout = Utils.findRequiredViewAsType(source, R.id.mrdc_amount_input, "field 'mrdcAmountInout'", RelativeLayout.class);
        target.amountSelectionText = Utils.findRequiredViewAsType(source, R.id.amountSelectionText, "field 'amountSelectionText'", Q2EditText.class);
        target.mainArea = Utils.findRequiredViewAsType(source, R.id.mainArea, "field 'mainArea'", RelativeLayout.class);
        target.tipArea = Utils.findRequiredViewAsType(source, R.id.tipArea, "field 'tipArea'", RelativeLayout.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tipText, "field 'tipText'", Q2TextView.class);
        target.tipCloser = Utils.findRequiredViewAsType(source, R.id.tipCloser, "field 'tipCloser'", Q2TextView.class);
        target.frontCheckImage = Utils.findRequiredViewAsType(source, R.id.frontCheckImage, "field 'frontCheckImage'", ImageView.class);
        target.frontImageErrorIcon = Utils.findRequiredViewAsType(source, R.id.front_image_error_icon, "field 'frontImageErrorIcon'", ImageView.class);
        // The two highlight views are bound as plain View, so no cast is checked for them.
        target.frontImageErrorHighlight = Utils.findRequiredView(source, R.id.front_image_error_highlight, "field 'frontImageErrorHighlight'");
        target.frontCheck = Utils.findRequiredViewAsType(source, R.id.frontCheck, "field 'frontCheck'", LinearLayout.class);
        target.backCheck = Utils.findRequiredViewAsType(source, R.id.backCheck, "field 'backCheck'", LinearLayout.class);
        target.backCheckImage = Utils.findRequiredViewAsType(source, R.id.backCheckImage, "field 'backCheckImage'", ImageView.class);
        target.backImageErrorIcon = Utils.findRequiredViewAsType(source, R.id.back_image_error_icon, "field 'backImageErrorIcon'", ImageView.class);
        target.backImageErrorHighlight = Utils.findRequiredView(source, R.id.back_image_error_highlight, "field 'backImageErrorHighlight'");
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Q2Button.class);
        target.amountErrorMessageDrawer = Utils.findRequiredViewAsType(source, R.id.mrdc_amount_error_message_container, "field 'amountErrorMessageDrawer'", RelativeLayout.class);
        target.submitSpinner = Utils.findRequiredViewAsType(source, R.id.submitSpinner, "field 'submitSpinner'", SpinKitView.class);

        // DebouncingOnClickListener drops repeat clicks in quick succession.
        bindClick(source.findViewById(R.id.frontCheck), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectFrontCheck();
            }
        });
        bindClick(source.findViewById(R.id.backCheck), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectBackCheck();
            }
        });
        bindClick(source.findViewById(R.id.accountSelection), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.accountSelectorClicked();
            }
        });
        bindClick(source.findViewById(R.id.amountSelectionText), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam casts the clicked view to EditText for the handler's parameter and
                // throws, naming both methods, if it is not one.
                target.onAccountInputFieldClicked(Utils.castParam(clicked, "doClick", 0, "onAccountInputFieldClicked", 0, EditText.class));
            }
        });
        bindClick(source.findViewById(R.id.tipCloser), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeTipOnScreen();
            }
        });
        bindClick(source.findViewById(R.id.submitButton), new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submitDepositClicked();
            }
        });
    }

    /**
     * The view must be non-null. Each id bound here was also looked up as a required field above,
     * so findViewById finds it once the constructor has passed those lookups.
     */
    private void bindClick(View view, DebouncingOnClickListener listener) {
        view.setOnClickListener(listener);
        // Recorded so unbind reaches the same views without looking them up again.
        clickViews.add(view);
    }

    @Override
    public void unbind() {
        // Local copy, because the field is nulled before the clearing below.
        DepositFragment target = this.target;
        // A second unbind fails at once instead of clearing fields of a fragment that may have
        // been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these leaves the fragment holding no views once its layout is gone.
        target.accountSelectionContainer = null;
        target.accountSelectionText = null;
        target.caretDownImage = null;
        target.accountSelectionTextContainer = null;
        target.selectedAccountBalance = null;
        target.depositToText = null;
        target.amountText = null;
        target.depositAmountLimit = null;
        target.depositCountLimit = null;
        target.depositItemLimit = null;
        target.amountErrorIcon = null;
        target.loadingArea = null;
        target.amountErrorMessageText = null;
        target.mrdcAmountInout = null;
        target.amountSelectionText = null;
        target.mainArea = null;
        target.tipArea = null;
        target.tipText = null;
        target.tipCloser = null;
        target.frontCheckImage = null;
        target.frontImageErrorIcon = null;
        target.frontImageErrorHighlight = null;
        target.frontCheck = null;
        target.backCheck = null;
        target.backCheckImage = null;
        target.backImageErrorIcon = null;
        target.backImageErrorHighlight = null;
        target.submitButton = null;
        target.amountErrorMessageDrawer = null;
        target.submitSpinner = null;

        // Detaching the listeners stops a late click from calling into the fragment after unbind.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Emptied so the binding itself keeps no views either.
        clickViews.clear();
    }
}
