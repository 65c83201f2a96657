/*
 * Hosts the deposit and history pages in a ViewPager kept in step with a two-tab TabLayout.
 * Swiping moves the selected tab and tapping a tab moves the pager, and each time page 1 becomes
 * selected a ShouldLoadDepositHistoryEvent is posted. The close button and the bus back-press
 * event both remove the pager's tabs and post CloseSubViewEvent; back is ignored while a child
 * fragment tagged "results_dialog" is shown. The fragment listens on the default bus from onCreate
 * to onDestroy.
 */
package com.q2.app.core.mrdc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.mrdc.ShouldLoadDepositHistoryEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.mrdc.mrdcOverPanel.MrdcPagerAdapter;
import com.q2.app.core.ui.Q2Fragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * The native deposit screen the web app opens: a Deposit tab and a History tab. Selecting History
 * loads the deposit history again.
 */
public class MrdcTabsFragment extends Q2Fragment {

    private static final String TAG = "MrdcTabsFragment";
    /**
     * Index of the History page; it matches the order the tabs are added in onCreateView.
     */
    private static final int HISTORY_TAB = 1;

    private MrdcPagerAdapter pagerAdapter;

    @Override
    protected String setFragmentTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    public void onDestroy() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mrdc_tabs, container, false);
        TabLayout tabs = view.findViewById(R.id.mrdcTabLayout);
        ViewPager pager = view.findViewById(R.id.mrdcViewPager);
        tabs.addTab(tabs.newTab().setText(R.string._t_mob_rdc_tab_deposit));
        tabs.addTab(tabs.newTab().setText(R.string._t_mob_rdc_tab_history));

        // The adapter's page count is taken from the tab count, 2.
        pagerAdapter = new MrdcPagerAdapter(getChildFragmentManager(), tabs.getTabCount());
        pager.setAdapter(pagerAdapter);
        // One listener per direction: pager swipes select the tab, and tab taps move the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires on every move to History, so each visit asks for the history again, not
                // only the first.
                if (position == HISTORY_TAB) {
                    ObserverBus.getInstance().postToDefault(new ShouldLoadDepositHistoryEvent());
                }
            }
        });
        view.findViewById(R.id.mrdcTabsCloseButton).setOnClickListener(v -> close());
        return view;
    }

    /**
     * Removes both tabs (ending the deposit in progress) and closes the sub view.
     */
    private void close() {
        // pagerAdapter is assigned in onCreateView, so close relies on the view having been
        // created.
        pagerAdapter.deleteTabs();
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent());
    }

    @Subscribe
    public void OnBackButtonPressedEvent(BackButtonPressedEvent event) {
        // While the results dialog is up, back closes only the dialog.
        if (getChildFragmentManager().findFragmentByTag("results_dialog") == null) {
            close();
        }
    }
}
