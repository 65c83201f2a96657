/*
 * Supplies the pager's fragments: the deposit fragment at position 0 and deposit history at
 * position 1. Each is created once and reused until deleteTabs runs.
 */
package com.q2.app.core.mrdc.mrdcOverPanel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.q2.app.core.mrdc.DepositFragment;
import com.q2.app.core.mrdc.DepositHistory.DepositHistoryDrawerFragment;

public class MrdcPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Page count reported to the pager; getItem returns null for any position other than 0 and 1.
     */
    private int numberOfTabs;
    private DepositFragment tab1;
    private DepositHistoryDrawerFragment tab2;
    private FragmentManager fragmentManager;

    public MrdcPagerAdapter(FragmentManager fm, int numberOfTabs)
    {
        super(fm);
        fragmentManager = fm;
        this.numberOfTabs = numberOfTabs;
    }

    /**
     * Removes both cached fragments in one transaction, committed at once even after state is
     * saved, and clears the references so the next getItem builds new fragments.
     */
    public void deleteTabs()
    {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (tab1 != null)
        {
            ft.remove(tab1);
            tab1 = null;
        }
        if (tab2 != null)
        {
            ft.remove(tab2);
            tab2 = null;
        }
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return numberOfTabs;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                // Created on first request and cached, so repeated calls return the same fragment.
                if (tab1 == null)
                {
                    tab1 = new DepositFragment();
                }

                return tab1;

            case 1:
                if (tab2 == null)
                {
                    tab2 = new DepositHistoryDrawerFragment();
                }
                return tab2;
            default:
                return null;
        }
    }

}
