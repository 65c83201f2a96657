/*
 * Manages this device's registration for the quick view balance service, keeping a device id, a
 * token and the token's expiry in LocalStorage. registerForQuickView first fetches the available
 * configuration through getAvailableQvConfig, then sends the device id and allowed account ids to
 * the server. When the server returns code zero, it stores the returned token and expiry, which
 * isRegistered later checks. deleteQvRegistration asks the server to drop a device and clears the
 * stored token when that device is this one. Every server call is an asynchronous Retrofit request
 * whose outcome reaches the caller only through the supplied callback, which may be null.
 */
package com.q2.app.core.quick_view.use_cases;

import android.util.Log;

import com.q2.app.core.quick_view.domain.model.Config;
import com.q2.app.core.utils.use_cases.LocalStorage;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.CreateQuickViewBalanceConfigData;
import com.q2.app.ws.models.CreateQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.CurrentQuickViewBalanceConfigData;
import com.q2.app.ws.models.DeleteQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigurationBodyEntity;
import com.q2.app.ws.models.QuickViewDeviceStringBodyEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All three server calls report results the same way. HTTP success with return code 0 calls
 * onSuccess, a nonzero return code is passed on unchanged, and an HTTP error status or transport
 * failure becomes code 1. Any exception a callback throws is caught and logged so it does not
 * escape into Retrofit's callback handling.
 */
public class QuickViewRegistration {
    private final static String TAG = "QuickViewRegistration";

    /**
     * The device id has its own key, separate from the token and expiry keys, so clearing the
     * token leaves the device id in place.
     */
    private final static String QUICK_VIEW_TOKEN_KEY = "com.q2.app.core.quick_view.use_cases.quick_view_registration.token";
    private final static String QUICK_VIEW_ID_KEY = "com.q2.app.core.quick_view.use_cases.quick_view_registration.id";
    private final static String QUICK_VIEW_TOKEN_EXPIRES_AT_KEY = "com.q2.app.core.quick_view.use_cases.quick_view_registration.token_expires_at";

    private LocalStorage localStorage;

    public QuickViewRegistration(LocalStorage localStorage){
        this.localStorage = localStorage;
    }

    /**
     * Returns null when no expiry is stored (SimpleDateFormat.parse throws NullPointerException on
     * null, which is caught) or when the text does not match the pattern; both cases are logged. A
     * new formatter is built on each call because SimpleDateFormat is not thread-safe and must not
     * be shared.
     */
    private Date getQvTokenExpiresAt(){
        Date dateTime = null;
        String dateString = localStorage.get(QUICK_VIEW_TOKEN_EXPIRES_AT_KEY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSzzz");

        try {
            dateTime = format.parse(dateString);
        } catch (ParseException pe) {
            Log.e(TAG, "Error parsing date string " + dateString + " with error: " + pe.getMessage());
        } catch (NullPointerException npe) {
            Log.e(TAG, "Error parsing date string " + dateString + " with error: " + npe.getMessage());
        }

        return dateTime;
    }

    /**
     * The server result for deviceId goes to the callback later, on Retrofit's callback path,
     * while the local token clearing below happens before this method returns.
     */
    public void deleteQvRegistration(String deviceId, final QuickViewContract.QvDeleteCallback callback) {

        ServiceCalls serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls.class);
        QuickViewDeviceStringBodyEntity deleteRequest = new QuickViewDeviceStringBodyEntity(deviceId);
        Call<DeleteQuickViewBalanceConfigResponseEntity> callResponse = serviceCalls.deleteQuickViewBalanceConfiguration(deleteRequest);

        callResponse.enqueue(new Callback<DeleteQuickViewBalanceConfigResponseEntity>() {
            @Override
            public void onResponse(Call<
                    DeleteQuickViewBalanceConfigResponseEntity> call, Response<
                    DeleteQuickViewBalanceConfigResponseEntity> response) {

                if (response.isSuccessful()) {
                    DeleteQuickViewBalanceConfigResponseEntity entity = response.body();

                    // Return code 0 means the server accepted the delete; any other value is
                    // handed to onFailure as is.
                    int returnCode = entity.getErrorReturnCode();
                    if (returnCode == 0) {
                        if (callback != null) {
                            try {
                                callback.onSuccess();
                            }
                            catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            try {
                                callback.onFailure(returnCode);
                            }
                            catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        try {
                            // An HTTP error status carries no server return code, so it is
                            // reported as 1, the same code used for a transport failure below.
                            callback.onFailure(1);
                        }
                        catch (Throwable t) {
                            Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<
                    DeleteQuickViewBalanceConfigResponseEntity> call, Throwable t) {
                if (callback != null) {
                    try {
                        callback.onFailure(1);
                    }
                    catch (Throwable th) {
                        Log.e(TAG, "Exception notifying callback: " + th.getMessage());
                    }
                }
            }
        });
        // If the device-id matches the stored device id, the device is no longer
        // registered so we clear our token.
        if (deviceId.equalsIgnoreCase(this.getQuickViewDeviceId())){
            // This runs right after the request is queued, not inside its callbacks, so the token
            // and expiry are removed whatever the server later answers, and isRegistered turns
            // false at once.
            localStorage.delete(QUICK_VIEW_TOKEN_KEY);
            localStorage.delete(QUICK_VIEW_TOKEN_EXPIRES_AT_KEY);
        }
    }

    /**
     * Fetches the server's quick view configuration and copies its texts, account limit and
     * account ids into a Config for the callback.
     */
    public void getAvailableQvConfig(final QuickViewContract.QvConfigCallback callback) {
        ServiceCalls serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls.class);
        Call<CreateQuickViewBalanceConfigResponseEntity> callResponse = serviceCalls.getAvailableQuickViewConfigurations();

        callResponse.enqueue(new Callback<CreateQuickViewBalanceConfigResponseEntity>() {
            @Override
            public void onResponse(Call<
                    CreateQuickViewBalanceConfigResponseEntity> call, Response<
                    CreateQuickViewBalanceConfigResponseEntity> response) {

                if (response.isSuccessful()) {

                    CreateQuickViewBalanceConfigResponseEntity entity = response.body();
                    CreateQuickViewBalanceConfigData configData = null;
                    Config config = null;

                    int returnCode = entity.getErrorReturnCode();
                    if (returnCode == 0) {
                        configData = entity.getCreateQuickViewBalanceConfigData();
                        config = new Config();
                        config.setAcceptanceText(configData.getAcceptanceText());
                        config.setFooterText(configData.getFooterText());
                        config.setHeaderText(configData.getHeaderText());
                        config.setMaxAccounts(configData.getMaxAccounts());

                        // The server gives a primitive int array while Config holds a list, so the
                        // ids are boxed one by one; their order is kept, which matters because
                        // registerForQuickView keeps only the first maxAccounts of them.
                        int ids[] = configData.getAccounts();
                        ArrayList<Integer> idsList = new ArrayList<Integer>();
                        for (int index = 0; index < ids.length; index++) {
                            idsList.add(new Integer(ids[index]));
                        }

                        config.setAccountIds(idsList);

                        if (callback != null) {
                            try {
                                callback.onSuccess(config);
                            }
                            catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            try {
                                callback.onFailure(returnCode);
                            }
                            catch (Throwable t) {
                                Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        try {
                            callback.onFailure(1);
                        }
                        catch (Throwable t) {
                            Log.e(TAG, "Exception notifying callback: " + t.getMessage());
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<
                    CreateQuickViewBalanceConfigResponseEntity> call, Throwable t) {
                // A transport failure is logged here as well as reported with code 1.
                Log.e(TAG, "Failure to get AvailableAccounts");
                if (callback != null) {
                    try {
                        callback.onFailure(1);
                    }
                    catch (Throwable th) {
                        Log.e(TAG, "Exception notifying callback: " + th.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Synchronized on this instance, so two concurrent first calls cannot each generate and save a
     * different id.
     */
    public synchronized String getQuickViewDeviceId() {

        String id = localStorage.get(QUICK_VIEW_ID_KEY);

        if (id == null) {
            // The random id is saved on first use, so every later call, the registration request
            // and the delete comparison all see the same value.
            id = UUID.randomUUID().toString();
            localStorage.save(QUICK_VIEW_ID_KEY, id);
        }

        return id;
    }

    public synchronized String getQuickViewToken() {
        return localStorage.get(QUICK_VIEW_TOKEN_KEY);
    }

    /**
     * True only when a token is stored and its stored expiry parses to a moment after the current
     * time.
     */
    public synchronized boolean isRegistered() {
        String token = getQuickViewToken();
        if (token == null) {
            return false;
        }
        // An unparseable expiry date counts as not registered.
        Date expiresAt = getQvTokenExpiresAt();

        // Expiry must be strictly after now; an expiry equal to the current instant counts as not
        // registered.
        return ((expiresAt != null) && (expiresAt.after(new Date())));
    }

    /**
     * Runs two requests in sequence: the registration request is only sent from inside the
     * configuration callback, so a failure fetching the configuration ends the flow with that
     * failure code.
     */
    public void registerForQuickView(final QuickViewContract.QvRegistrationCallback callback) {
        getAvailableQvConfig(new QuickViewContract.QvConfigCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    try {
                        callback.onFailure(errorCode);
                    }
                    catch (Throwable t) {
                        Log.e(TAG, "Exception notifying callback of failure: " + t.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(Config config) {
                // Truncates the account list to the server's limit. For example, with maxAccounts
                // 3 and 5 ids, the array has length 3 and holds the first three ids. With 2 ids it
                // has length 2, and a limit of 0 gives an empty array.
                int maxIds = config.getMaxAccounts();
                ArrayList<Integer> ids = config.getAccountIds();
                int idsArray[] = new int[ids.size() > maxIds ? maxIds : ids.size()];
                for (int index = 0; (index < ids.size() && index < maxIds); index++) {
                    idsArray[index] = ids.get(index).intValue();
                }

                // getQuickViewDeviceId creates and saves an id here if none exists yet.
                QuickViewBalanceConfigurationBodyEntity registrationBodyEntity = new QuickViewBalanceConfigurationBodyEntity(getQuickViewDeviceId(), idsArray, "");

                ServiceCalls serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls.class);
                Call<QuickViewBalanceConfigResponseEntity> callResponse = serviceCalls.setupQuickViewBalanceConfiguration(registrationBodyEntity);

                callResponse.enqueue(new Callback<QuickViewBalanceConfigResponseEntity>() {
                    @Override
                    public void onResponse(Call<
                            QuickViewBalanceConfigResponseEntity> call, Response<
                            QuickViewBalanceConfigResponseEntity> response) {

                        if (response.isSuccessful()) {

                            QuickViewBalanceConfigResponseEntity entity = response.body();
                            CurrentQuickViewBalanceConfigData configData = null;


                            int returnCode = entity.getErrorReturnCode();
                            if (returnCode == 0) {
                                configData = entity.getCurrentQuickViewBalanceConfigData();
                                String token = configData.getToken();
                                String expiryTime = configData.getExpiresAt();
                                // The token and expiry are saved before onSuccess is called, so a
                                // caller checking isRegistered from onSuccess already sees them.
                                // The expiry text must fit the pattern in getQvTokenExpiresAt or
                                // isRegistered will report false.
                                localStorage.save(QUICK_VIEW_TOKEN_KEY, token);
                                localStorage.save(QUICK_VIEW_TOKEN_EXPIRES_AT_KEY, expiryTime);

                                if (callback != null) {
                                    try {
                                        callback.onSuccess();
                                    }
                                    catch (Throwable t) {
                                        Log.e(TAG, "Exception notifying callback of success: " + t.getMessage());
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    try {
                                        callback.onFailure(returnCode);
                                    }
                                    catch (Throwable t) {
                                        Log.e(TAG, "Exception notifying callback of success: " + t.getMessage());
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                try {
                                    callback.onFailure(1);
                                }
                                catch (Throwable t) {
                                    Log.e(TAG, "Exception notifying callback of failure: " + t.getMessage());
                                }
                            }
                        }
                    }


                    @Override
                    public void onFailure(Call<
                            QuickViewBalanceConfigResponseEntity> call, Throwable t) {
                        if (callback != null) {
                            try {
                                callback.onFailure(1);
                            }
                            catch (Throwable th) {
                                Log.e(TAG, "Exception notifying callback of failure: " + th.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }
}
