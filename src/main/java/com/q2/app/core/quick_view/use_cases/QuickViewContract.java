package com.q2.app.core.quick_view.use_cases;

import com.q2.app.core.quick_view.domain.model.Account;
import com.q2.app.core.quick_view.domain.model.Config;

import java.util.ArrayList;

public interface QuickViewContract {
    /**
     * Parse pattern for the server's as-of dates; 'T' is a literal and zzz reads the time zone.
     */
    String QUICK_VIEW_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSzzz";

    /**
     * Codes 0 to 2 are set in the app; negative codes come from the server as error return codes.
     */
    int QUICK_VIEW_ERROR_SERVER_SUCCESS = 0;
    int QUICK_VIEW_ERROR_SERVER_ERROR = 1;
    int QUICK_VIEW_DATA_FORMAT_ERROR = 2;

    int QUICK_VIEW_ERROR_NOT_ENABLED = -1504; //Quick View is not enabled for the user
    int QUICK_VIEW_ERROR_NO_CONFIGURATION_PRESENT = -1505; //The Quick View configuration does not exist
    int QUICK_VIEW_ERROR_INVALID_ACOUNT_IN_CONFIGURATION = -1506; //The Quick View Configuration contains an account ID that does not exist for the user
    int QUICK_VIEW_ERROR_CONFIGURATION_EXCEEDS_ACCOUNT_MAX = -1507; //The account id list of the Quick View Configuration includes more account ids than the maximum account count.
    int QUICK_VIEW_ERROR_CONFIGURATION_NO_ACCOUNTS = -1508; //The configuration being saved contains no Account Ids.


    /**
     * Accounts come from storage at once; fresh data arrives later through RepositoryCallback.
     */
    interface Repository {
        ArrayList<Account> getQuickViewAccountsAndRefresh(RepositoryCallback callback);

        ArrayList<Account> getStoredQuickViewAccounts();

        void refreshQuickViewAccounts(RepositoryCallback callback);

        void setCallback(RepositoryCallback callback);

        void clearCallback();

    }

    /**
     * Exactly one of these methods is called for each refresh that reaches the server or fails.
     */
    interface RepositoryCallback {
        void onAccountListUpdated(ArrayList<Account> accounts);

        void onRemoteCallFailed(int errorCode);
    }

    interface QvDataCallback {
        void onFailure(int errorCode);

        void onSuccess(final ArrayList<Account> accounts);
    }

    interface QvConfigCallback {
        void onFailure(int errorCode);

        void onSuccess(final Config config);
    }

    interface QvDeleteCallback {
        void onFailure(int errorCode);

        void onSuccess();
    }

    interface QvRegistrationCallback {
        void onFailure(int reason);

        void onSuccess();
    }

}
