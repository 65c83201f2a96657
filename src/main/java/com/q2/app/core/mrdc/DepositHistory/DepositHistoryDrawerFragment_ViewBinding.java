/*
 * Connects the fragment's annotated fields and handlers to the inflated drawer layout.
 * ButterKnife.bind in the fragment builds it from the fragment and its root view and returns it as
 * the Unbinder. The constructor finds each required view by id, casts it into the fragment's
 * field, and attaches debounced click listeners to the three tabs and a TextWatcher to the search
 * bar. Its own fields keep the views that carry listeners, so unbind can detach those listeners
 * after the fragment's fields are nulled.
 */
package com.q2.app.core.mrdc.DepositHistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.q2.app.core.R;

public class DepositHistoryDrawerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks that the bindings have already been cleared.
     */
    private DepositHistoryDrawerFragment target;

    private View allTabView;
    private View submitTabView;
    private View acceptedTabView;
    /**
     * Kept so unbind can remove this exact watcher instance from the search bar.
     */
    private TextWatcher searchBarTextWatcher;
    private View searchBarView;

    public DepositHistoryDrawerFragment_ViewBinding(final DepositHistoryDrawerFragment target, View source) {
        this.target = target;

        View view;
        // When the id is missing or the view has another type, the lookup throws an exception
        // whose message names the described field, so layout mismatches show up at bind time.
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.rightRailBackground, "field 'mBackground'", RelativeLayout.class);
        // One lookup serves both the field and the click handler, as the description string says.
        view = Utils.findRequiredView(source, R.id.allButtonDepositHistory, "field 'mAllTab' and method 'onAllButtonTabClicked'");
        target.mAllTab = Utils.castView(view, R.id.allButtonDepositHistory, "field 'mAllTab'", TextView.class);
        allTabView = view;
        // DebouncingOnClickListener drops a click that follows right after another, so rapid taps
        // do not run the tab handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAllButtonTabClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.submittedButtonDepositHistory, "field 'mSubmitTab' and method 'onSubmittedButtonTabClicked'");
        target.mSubmitTab = Utils.castView(view, R.id.submittedButtonDepositHistory, "field 'mSubmitTab'", TextView.class);
        submitTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubmittedButtonTabClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.acceptedButtonDepositHistory, "field 'mAcceptedTab' and method 'onAcceptedButtonTabClicked'");
        target.mAcceptedTab = Utils.castView(view, R.id.acceptedButtonDepositHistory, "field 'mAcceptedTab'", TextView.class);
        acceptedTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAcceptedButtonTabClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.searchBarDepositHistory, "field 'mDepositHistorySearchBar' and method 'onSearchTextChanged'");
        target.mDepositHistorySearchBar = Utils.castView(view, R.id.searchBarDepositHistory, "field 'mDepositHistorySearchBar'", EditText.class);
        searchBarView = view;
        searchBarTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam casts the CharSequence to the Editable the handler expects; this fires
                // for every change, including deletions.
                target.onSearchTextChanged(Utils.castParam(s, "onTextChanged", 0, "onSearchTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(searchBarTextWatcher);
        // Views that have no handler only get their field set, and no reference to them is kept
        // for unbind.
        target.mNoDepositHistoryTextView = Utils.findRequiredViewAsType(source, R.id.noDepositHistoryTextView, "field 'mNoDepositHistoryTextView'", TextView.class);
        target.mFilterView = Utils.findRequiredView(source, R.id.checkDepositFilterButtonContainer, "field 'mFilterView'");
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.deposit_history_load_spinner, "field 'mSpinner'", SpinKitView.class);
    }

    @Override
    public void unbind() {
        DepositHistoryDrawerFragment target = this.target;
        // A second unbind throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every @BindView field so the fragment holds no views after onDestroyView;
        // mDepositHistoryRecyclerView is looked up by the fragment itself and is not cleared here.
        target.mBackground = null;
        target.mAllTab = null;
        target.mSubmitTab = null;
        target.mAcceptedTab = null;
        target.mDepositHistorySearchBar = null;
        target.mNoDepositHistoryTextView = null;
        target.mFilterView = null;
        target.mSpinner = null;

        // Listeners are removed through the views stored here, because the fragment's fields were
        // nulled just above.
        allTabView.setOnClickListener(null);
        allTabView = null;
        submitTabView.setOnClickListener(null);
        submitTabView = null;
        acceptedTabView.setOnClickListener(null);
        acceptedTabView = null;
        ((TextView) searchBarView).removeTextChangedListener(searchBarTextWatcher);
        searchBarTextWatcher = null;
        searchBarView = null;
    }
}
