/*
 * Drives a right-drawer screen that lists check deposit history with three tabs, a search bar, a
 * loading spinner and an empty-state message. onCreate builds a presenter that holds this fragment
 * and an adapter fed by that presenter. ButterKnife binds the views in onCreateView and wires tab
 * clicks and search typing to the handlers here, and both of those paths end in the adapter asking
 * the presenter for filtered rows. The public show, hide and init methods switch which of the
 * list, spinner and empty text is visible. Between onStart and onStop, bus events can reload the
 * history or reapply the theme.
 */
package com.q2.app.core.mrdc.DepositHistory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.mrdc.ShouldLoadDepositHistoryEvent;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class DepositHistoryDrawerFragment extends Q2Fragment {

    /**
     * Tab identifiers stored in mCurrentState and exposed through getViewState.
     * getActiveStateButton maps each one to a single tab view.
     */
    public static final int ALL_HISTORY_STATE = 1;
    public static final int SUBMITTED_HISTORY_STATE = 2;
    public static final int ACCEPTED_HISTORY_STATE = 3;

    private static final String TAG = "DepositHistoryFragment";
    @BindView(R.id.rightRailBackground)
    RelativeLayout mBackground;
    @BindView(R.id.allButtonDepositHistory)
    TextView     mAllTab;
    @BindView(R.id.submittedButtonDepositHistory)
    TextView     mSubmitTab;
    @BindView(R.id.acceptedButtonDepositHistory)
    TextView     mAcceptedTab;
    @BindView(R.id.searchBarDepositHistory)
    EditText mDepositHistorySearchBar;
    @BindView(R.id.noDepositHistoryTextView)
    TextView     mNoDepositHistoryTextView;
    @BindView(R.id.checkDepositFilterButtonContainer)
    View     mFilterView;
    @BindView(R.id.deposit_history_load_spinner)
    SpinKitView mSpinner;

    private DepositHistoryAdapter     mAdapter;
    private DepositHistoryPresenter   mPresenter;
    private RecyclerView              mDepositHistoryRecyclerView;
    /**
     * Starts as ALL_HISTORY_STATE from the constructor, which matches setThemeOnView highlighting
     * the All tab.
     */
    private int                       mCurrentState;
    private Unbinder                  mUnbinder;

    public DepositHistoryDrawerFragment(){
        mCurrentState =  ALL_HISTORY_STATE;
    }

    public int getViewState() {
        return mCurrentState;
    }

    /**
     * Returns the tab view for the current state, so it must run before mCurrentState changes if
     * it is to reach the previously highlighted tab. A value other than the three constants yields
     * null.
     */
    private TextView getActiveStateButton() {
        switch (mCurrentState) {
            case ALL_HISTORY_STATE:
                return mAllTab;
            case SUBMITTED_HISTORY_STATE:
                return mSubmitTab;
            case ACCEPTED_HISTORY_STATE:
                return mAcceptedTab;
        }
        return null;
    }

    private boolean isDepositHistoryShowing() {
        return mDepositHistoryRecyclerView.getVisibility() == View.VISIBLE;
    }

    private void switchState(int newState, View view) {
        // All three tab labels are reset to the title color first, so that only the clicked tab
        // ends up highlighted.
        AppColors themeColors = Theme.getThemeColors(requireContext());
        mAllTab.setTextColor(SystemUtils.getColorFromColorString(themeColors.rightrailTitleColor));
        mSubmitTab.setTextColor(SystemUtils.getColorFromColorString(themeColors.rightrailTitleColor));
        mAcceptedTab.setTextColor(SystemUtils.getColorFromColorString(themeColors.rightrailTitleColor));
        // This runs while mCurrentState still holds the old tab, so it removes the underline
        // background from the tab being left.
        getActiveStateButton().setBackgroundResource(0);

        ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
        // A LayerDrawable is loaded for the clicked tab, and its first layer is tinted with the
        // theme's active border color.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.background_underline);
        try {
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor(themeColors.rightrailActiveTabBorderColor), PorterDuff.Mode.SRC_OVER);
        } catch (Exception e) {
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_OVER);
        }
        view.setBackground(layerDrawable);

        // The state is set before re-filtering, so anything that reads getViewState while the
        // adapter asks the presenter for rows sees the new tab.
        mCurrentState = newState;
        mAdapter.switchState(mDepositHistorySearchBar.getText().toString());
    }

    @Override
    protected String setFragmentTAG() {
        return TAG;
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        // Bus events may be delivered off the main thread, so theming is posted to the UI thread,
        // where view changes must happen.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    public void hideLoadSpinner() {
        mSpinner.setVisibility(View.GONE);
    }

    public void initDepositHistoryListView(List<DepositHistoryItem> depositHistoryItemList) {
        // An empty list shows the no-history text and leaves the current adapter in place and the
        // list hidden.
        if (depositHistoryItemList.size() > 0) {
            mDepositHistoryRecyclerView.setVisibility(View.VISIBLE);
            mNoDepositHistoryTextView.setVisibility(View.GONE);
            // A new adapter copies the presenter's display list as it is at this moment. Replacing
            // mAdapter also sends later search and tab filtering to this instance.
            mAdapter = new DepositHistoryAdapter(mPresenter);
            mDepositHistoryRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            showNoAvailableHistoryText();
        }
    }

    @OnClick(R.id.acceptedButtonDepositHistory)
    void onAcceptedButtonTabClicked(View v) {
        // Clicking the tab that is already active is ignored, so the list is not re-filtered and
        // the underline is not rebuilt; the other two tab handlers behave the same way.
        if (mCurrentState == ACCEPTED_HISTORY_STATE) {
            return;
        }
        switchState(ACCEPTED_HISTORY_STATE, v);
    }

    @OnClick(R.id.allButtonDepositHistory)
    void onAllButtonTabClicked(View v) {
        if (mCurrentState == ALL_HISTORY_STATE) {
            return;
        }
        switchState(ALL_HISTORY_STATE, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the presenter and adapter are built here, before any view exists. The
        // adapter's initial rows come from the presenter's list at that moment.
        mPresenter = new DepositHistoryPresenter(this);
        mAdapter = new DepositHistoryAdapter(mPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_deposit_history_right_drawer, container, false);
        // Binding must come before any use of the @BindView fields below, such as the search bar
        // listener. The returned Unbinder is kept for onDestroyView.
        mUnbinder = ButterKnife.bind(this, v);
        if (mPresenter == null) {
            mPresenter = new DepositHistoryPresenter(this);
            mAdapter = new DepositHistoryAdapter(mPresenter);
        }
        mDepositHistoryRecyclerView = v.findViewById(R.id.depositCheckHistoryRecyclerView);
        // Sets a vertical list layout; the adapter is attached to the list only in
        // initDepositHistoryListView.
        mDepositHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDepositHistorySearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Next action is handled. It hides the soft keyboard and returns true to
                // consume the action, so focus does not advance; other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds views, detaches the presenter, and drops the presenter and adapter. They are
        // recreated in onCreateView when the view is created again on the same instance.
        mUnbinder.unbind();
        mPresenter.unbindView();
        mPresenter = null;
        mAdapter = null;
    }

    @OnTextChanged(value = R.id.searchBarDepositHistory, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onSearchTextChanged(Editable editable) {
        // Runs on every text change through the binding's TextWatcher, so each keystroke re-runs
        // the presenter filter on the whole text.
        mAdapter.filter(editable.toString());
    }

    @Subscribe
    public void onShouldLoadDepositHistoryEvent(ShouldLoadDepositHistoryEvent event) {
        // The visible rows are cleared before the reload starts, so old entries do not stay on
        // screen while loading runs.
        mAdapter.clearDepositHistoryDisplayList();
        mPresenter.loadDepositHistory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStart and onStop, so bus events reach this fragment only
        // while it is started.
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverBus.getInstance().unregisterFromDefault(this);
    }

    @OnClick(R.id.submittedButtonDepositHistory)
    void onSubmittedButtonTabClicked(View v) {
        if (mCurrentState == SUBMITTED_HISTORY_STATE) {
            return;
        }
        switchState(SUBMITTED_HISTORY_STATE, v);
    }

    public void showDepositHistory() {
        // Visibility changes only when the list is hidden; the empty-state text is hidden at the
        // same time.
        if (!isDepositHistoryShowing()) {
            mDepositHistoryRecyclerView.setVisibility(View.VISIBLE);
            mNoDepositHistoryTextView.setVisibility(View.GONE);
        }
    }

    public void showDepositHistoryFailureMessage() {
    }

    public void showLoadSpinner() {
        // The spinner replaces both the list and the empty text. hideLoadSpinner hides only the
        // spinner, so another show method decides what appears next.
        mNoDepositHistoryTextView.setVisibility(View.GONE);
        mDepositHistoryRecyclerView.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);
    }

    public void showNoAvailableHistoryText() {
        mDepositHistoryRecyclerView.setVisibility(View.GONE);
        mNoDepositHistoryTextView.setVisibility(View.VISIBLE);
    }

    public void showSystemError(String message) {
        // Hides the spinner and shows the no-history text; the list's visibility is left
        // unchanged.
        hideLoadSpinner();
        mNoDepositHistoryTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setThemeOnView() {
        // Highlights the All tab, matching the initial ALL_HISTORY_STATE, and gives the other two
        // tabs the title color.
        AppColors themeColors = Theme.getThemeColors(requireContext());
        mBackground.setBackground(SystemUtils
                .getDrawableFromColorString(themeColors.rightrailBackgroundColor));

        mAllTab.setTextColor(Color.parseColor("#ffffff"));
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.background_underline);
        try {
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor(themeColors.rightrailActiveTabBorderColor), PorterDuff.Mode.SRC_OVER);
        } catch (Exception e) {
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_OVER);
        }
        mAllTab.setBackground(layerDrawable);

        mSubmitTab.setTextColor(SystemUtils.getColorFromColorString(themeColors.rightrailTitleColor));
        mAcceptedTab.setTextColor(SystemUtils.getColorFromColorString(themeColors.rightrailTitleColor));

        mFilterView.setBackground(SystemUtils
                .getDrawableFromColorString(themeColors.rightrailDividerColor));

        mNoDepositHistoryTextView.setTextColor(SystemUtils.getColorFromColorString(themeColors.rightrailLinkColor));

        // The spinner uses the text color, unlike the empty-state text, which uses the link color.
        mSpinner.setColor(SystemUtils
                .getColorFromColorString(themeColors.rightrailTextColor));
    }
}
