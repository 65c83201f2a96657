/*
 * Fetches Quick View balances from a remote service, trims them to a short list of Account
 * objects, caches that list as JSON in local storage and reports the outcome to a single
 * RepositoryCallback. A refresh runs only when the registration reports the device as registered.
 * It builds the request from the stored token and device id and enqueues it with Retrofit, so
 * results arrive later through notifyCallbackOfUpdatedAccounts or notifyCallbackOfRemoteFailure.
 * The callback field is shared state guarded by the object's monitor: setCallback, clearCallback
 * and both notify methods synchronize on it. Reading the cache never touches the network.
 */
package com.q2.app.core.quick_view.domain;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q2.app.core.R;
import com.q2.app.core.quick_view.domain.model.Account;
import com.q2.app.core.quick_view.use_cases.QuickViewContract;
import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;
import com.q2.app.core.utils.use_cases.LocalStorage;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.AccountItem;
import com.q2.app.ws.models.QuickViewBalanceBodyEntity;
import com.q2.app.ws.models.QuickViewBalanceData;
import com.q2.app.ws.models.QuickViewBalanceResponseEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QuickViewRepositoryImpl implements QuickViewContract.Repository {

    /**
     * Key under which the JSON array of accounts is kept. storeQvAccountData and
     * getStoredQuickViewAccounts must use the same key, or cached data is no longer found.
     */
    private static final String QUICK_VIEW_DATA_KEY = "com.q2.app.core.quick_view.domain.data";

    private static final String TAG = "QuickViewRepositoryImpl";
    private Context context;
    private QuickViewRegistration quickViewRegistration;
    private LocalStorage localStorage;
    /**
     * The one listener for refresh results. setCallback and any non-null callback passed to
     * refreshQuickViewAccounts replace it, so only the latest listener hears a response, even one
     * for an earlier request.
     */
    private QuickViewContract.RepositoryCallback callback;

    public QuickViewRepositoryImpl(LocalStorage localStorage, QuickViewRegistration quickViewRegistration, Context context) {
        this.localStorage = localStorage;
        this.quickViewRegistration = quickViewRegistration;
        this.context = context;
    }

    /**
     * Parses a server timestamp with the contract's QUICK_VIEW_DATE_FORMAT pattern. On a
     * ParseException it logs and returns null, and the caller stores that null as the account's
     * as-of date.
     */
    private Date convertStringToDate(String date_string) {
        SimpleDateFormat format = new SimpleDateFormat(QuickViewContract.QUICK_VIEW_DATE_FORMAT);
        Date date = null;
        try {
            date = format.parse(date_string);
        } catch (ParseException e) {
            Log.d(TAG, "Error parsing date string " + date_string + ". Got exception: " + e.getMessage());
        }
        return date;
    }

    /**
     * Keeps at most five items, in server order, that are not hidden and have a non-null balance.
     * The cap checks the list built so far, so an item dropped for a null balance uses no slot:
     * with seven visible items where the second has no balance, items 1 and 3 to 6 are kept. An
     * empty input stores and reports an empty list; a null input stores nothing and reports
     * QUICK_VIEW_DATA_FORMAT_ERROR.
     */
    private void formatAndNotifyQVAccountData(List<AccountItem> wsData) {
        ArrayList<Account> accounts = new ArrayList<>();
        if (wsData != null) {
            for (AccountItem accountItem : wsData) {
                if (accounts.size() < 5 && !accountItem.isHiddenAccount()) {
                    Account account = new Account();
                    account.setDisplayOrder(accountItem.getDisplayOrder());
                    // An empty server name is replaced by a localized placeholder string from
                    // resources.
                    account.setAccountDesc(!accountItem.getQVAccountName().isEmpty() ? accountItem.getQVAccountName() : context.getString(R.string._t_mob_quick_view_unknown_account_name));
                    account.setAsOfDate(convertStringToDate(accountItem.getDataAsOfDate()));
                    account.setBalanceDescription(accountItem.getQVBalanceDescription());
                    account.setBalance(accountItem.getQVBalanceAmount());
                    if (account.getBalance() != null) {
                        accounts.add(account);
                    }
                }
            }
            // The cache is written before the listener runs, so a listener that calls
            // getStoredQuickViewAccounts from onAccountListUpdated reads the new list.
            storeQvAccountData(accounts);
            notifyCallbackOfUpdatedAccounts(accounts);
        } else {
            notifyCallbackOfRemoteFailure(QuickViewContract.QUICK_VIEW_DATA_FORMAT_ERROR);
        }
    }

    /**
     * The call to the listener happens while the lock is held, so setCallback or clearCallback
     * from another thread waits until it returns. Exceptions from the listener are logged and not
     * rethrown into the network callback.
     */
    private synchronized void notifyCallbackOfRemoteFailure(int errorCode) {
        if (null != this.callback) {
            try {
                this.callback.onRemoteCallFailed(errorCode);
            } catch (Exception e) {
                Log.e(TAG, "Exception notifying callback: " + e.getMessage());
            }
        }
    }

    private synchronized void notifyCallbackOfUpdatedAccounts(ArrayList<Account> accounts) {
        if (null != this.callback) {
            try {
                this.callback.onAccountListUpdated(accounts);
            } catch (Exception e) {
                Log.e(TAG, "Exception notifying callback: " + e.getMessage());
            }
        }
    }

    /**
     * Replaces any earlier cached list with the Gson JSON of this one. getStoredQuickViewAccounts
     * reads it back with Gson.
     */
    private void storeQvAccountData(List<Account> data) {
        Gson gson = new Gson();
        localStorage.save(QUICK_VIEW_DATA_KEY, gson.toJson(data));
    }

    @Override
    public synchronized void clearCallback() {
        this.callback = null;
    }

    @Override
    public ArrayList<Account> getQuickViewAccountsAndRefresh(QuickViewContract.RepositoryCallback callback) {
        refreshQuickViewAccounts(callback);
        return getStoredQuickViewAccounts();
    }

    @Override
    public ArrayList<Account> getStoredQuickViewAccounts() {
        ArrayList<Account> accounts = null;
        String accountsJson = localStorage.get(QUICK_VIEW_DATA_KEY);
        // A missing or empty entry leaves the result null rather than an empty list, so callers
        // must handle null.
        if (accountsJson != null && accountsJson.length() > 0) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Account objects rather than generic maps.
            accounts = new Gson().fromJson(accountsJson, new TypeToken<ArrayList<Account>>() {
            }.getType());
        }
        return accounts;
    }

    @Override
    public void refreshQuickViewAccounts(QuickViewContract.RepositoryCallback callback) {
        // A null argument keeps the current listener, so a refresh can be started without
        // replacing it.
        if (null != callback) {
            setCallback(callback);
        }
        // When not registered, no request is sent and no callback method is invoked.
        if (quickViewRegistration.isRegistered()) {
            String qvAuthToken = quickViewRegistration.getQuickViewToken();
            String qvDeviceId = quickViewRegistration.getQuickViewDeviceId();
            Retrofit retrofit = ServiceBuilder.getMainService();
            ServiceCalls serviceCalls = retrofit.create(ServiceCalls.class);
            QuickViewBalanceBodyEntity body = new QuickViewBalanceBodyEntity(qvDeviceId, qvAuthToken);
            serviceCalls.getQuickViewBalanceInfo(body).enqueue(new Callback<QuickViewBalanceResponseEntity>() {
                @Override
                public void onFailure(Call<QuickViewBalanceResponseEntity> call, Throwable t) {
                    notifyCallbackOfRemoteFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                }

                @Override
                public void onResponse(Call<QuickViewBalanceResponseEntity> call, Response<QuickViewBalanceResponseEntity> response) {
                    // Transport failures and non-2xx HTTP replies both report
                    // QUICK_VIEW_ERROR_SERVER_ERROR. A 2xx body whose error code is not 0 passes
                    // that server code, such as QUICK_VIEW_ERROR_NOT_ENABLED, to the listener.
                    // Only code 0 leads to formatting and caching.
                    if (response.isSuccessful()) {
                        QuickViewBalanceResponseEntity responseEntity = response.body();
                        int errorCode = responseEntity.getErrorReturnCode();
                        if (errorCode == QuickViewContract.QUICK_VIEW_ERROR_SERVER_SUCCESS) {
                            QuickViewBalanceData data = responseEntity.getData();
                            formatAndNotifyQVAccountData(data.getAccountsList());
                        } else {
                            notifyCallbackOfRemoteFailure(errorCode);
                        }
                    } else {
                        notifyCallbackOfRemoteFailure(QuickViewContract.QUICK_VIEW_ERROR_SERVER_ERROR);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void setCallback(QuickViewContract.RepositoryCallback callback) {
        this.callback = callback;
    }


}
