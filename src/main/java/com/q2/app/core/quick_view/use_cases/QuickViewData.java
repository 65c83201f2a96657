/*
 * Wraps the repository for callers that want cached accounts now and a success or failure callback
 * later. It tracks whether a refresh is outstanding in a flag guarded by this instance's monitor.
 * getQuickViewAccountData sets the flag, hands the repository an adapter callback that clears it
 * and forwards to the caller's QvDataCallback, and returns what the repository returns from its
 * cache.
 */
package com.q2.app.core.quick_view.use_cases;

import android.util.Log;

import com.q2.app.core.quick_view.domain.model.Account;

import java.util.ArrayList;

public class QuickViewData {
    private static final String TAG = "QuickViewData";

    /**
     * Package-private, but other code should read it through the synchronized
     * quickViewDataIsRefeshing so the value written on the callback thread is visible.
     */
    boolean isRefreshing = false;

    private QuickViewContract.Repository repository;

    public QuickViewData(QuickViewContract.Repository repository) {
        this.repository = repository;
    }

    private synchronized void setIsRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    // Returns the stored accounts right away; the refresh flag stays set
    // until the repository reports the outcome of the remote refresh.
    public ArrayList<Account> getQuickViewAccountData(final QuickViewContract.QvDataCallback callback) {
        setIsRefreshing(true);
        // With the repository in this code, the returned list is null when nothing has been cached
        // yet.
        return repository.getQuickViewAccountsAndRefresh(new QuickViewContract.RepositoryCallback() {
            @Override
            public void onAccountListUpdated(ArrayList<Account> accounts) {
                // The flag is cleared before the caller's callback runs, so the callback already
                // sees the refresh as finished. An exception it throws is logged and does not
                // leave the flag set.
                setIsRefreshing(false);
                if (null != callback) {
                    try {
                        callback.onSuccess(accounts);
                    } catch (Throwable e) {
                        Log.e(TAG, "Exception calling callback.onSuccess: " + e.getMessage());
                    }
                }
            }

            @Override
            synchronized public void onRemoteCallFailed(int errorCode) {
                setIsRefreshing(false);
                if (null != callback) {
                    try {
                        callback.onFailure(errorCode);
                    } catch (Throwable e) {
                        Log.e(TAG, "Exception calling callback.onFailure: " + e.getMessage());
                    }
                }
            }
        });
    }

    synchronized public boolean quickViewDataIsRefeshing() {
        return this.isRefreshing;
    }

}
