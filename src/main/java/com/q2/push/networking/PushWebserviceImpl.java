/*
 * Implements the push webservice by turning arguments into a request body, creating a Retrofit
 * service from the main service builder, and enqueueing one asynchronous call per operation. Every
 * response handler routes results the same way: a 2xx response whose body has a non-empty data
 * list goes to onSuccess, any other HTTP response goes to onFailure with the error body text, and
 * a transport failure goes to onFailure with the throwable's message. Lookup by device ID adds a
 * third branch that reports a successful but empty response as device-not-found. A null callback
 * is allowed, and the result is then dropped.
 */
package com.q2.push.networking;

import android.util.Log;

import androidx.annotation.Nullable;

import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.PushBodyEntity;
import com.q2.app.ws.models.PushResponseEntity;
import com.q2.app.ws.models.PushWrapperEntity;
import com.q2.push.data.model.PushChannels;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PushWebserviceImpl implements PushWebservice {
    /**
     * Log tag used when reading an error body fails, taken from the class's simple name.
     */
    private static final String TAG = PushWebserviceImpl.class.getSimpleName();

    /**
     * Copies the arguments into a new request body, and the three channel flags become
     * useForAlerts, useForSecAlerts and useForSAC. Create passes active as true, while update and
     * undelete pass the caller's Boolean, which is unboxed into the primitive parameter here.
     */
    private PushBodyEntity getPushBodyEntity(String deviceId, String pushToken, String deviceName, boolean active, PushChannels channels) {
        PushBodyEntity pushEntity = new PushBodyEntity();
        pushEntity.deviceString = deviceId;
        pushEntity.enabled = active;
        pushEntity.gcmToken = pushToken;
        pushEntity.nickname = deviceName;
        pushEntity.useForAlerts = channels.isAccountAlertsEnabled();
        pushEntity.useForSecAlerts = channels.isSecAlertsEnabled();
        pushEntity.useForSAC = channels.isSacEnabled();
        return pushEntity;
    }

    /**
     * Returns the first entity of the body's data list, or null when that list is null. Every
     * caller reaches it only after isResponseSuccessfulAndPopulated has passed, so the body is
     * non-null and the list has at least one element there. Any entries after the first are
     * ignored.
     */
    @Nullable
    private PushResponseEntity getResponseEntityFromResponse(Response<PushWrapperEntity> response) {
        PushResponseEntity responseEntity = null;

        ArrayList<PushResponseEntity> responseEntities = response.body().data;
        if (responseEntities != null) {
            responseEntity = responseEntities.get(0);
        }

        return responseEntity;
    }

    /**
     * True only for a 2xx status with a body whose data list is non-null and non-empty. For
     * example, a 200 with data [] fails this check. Most methods report that as a failure, but
     * lookup by device ID reports it as device-not-found.
     */
    private boolean isResponseSuccessfulAndPopulated(Response<PushWrapperEntity> response) {
        return response.isSuccessful() && response.body() != null && response.body().data != null && response.body().data.size() > 0;
    }

    /**
     * Produces the text passed to onFailure. A successful but unpopulated response has no error
     * body, so errorBody() returns null and the caught NullPointerException supplies the message
     * instead. An IOException while reading is handled the same way, after logging.
     */
    private String tryCreatingErrorResponse(Response<PushWrapperEntity> response) {
        String error;
        try {
            // string() reads the whole body and consumes it, so the error text can be read only
            // once per response.
            error = response.errorBody().string();
        } catch (IOException | NullPointerException exception) {
            Log.e(TAG, exception.getCause() + "\n" + exception.getMessage());
            exception.printStackTrace();
            error = exception.getMessage();
        }
        return error;
    }


    /**
     * Always registers the new target as enabled, whatever the stored state. The body goes to the
     * service without a separate device ID argument, unlike update and undelete.
     */
    @Override
    public void createPushTarget(String deviceId, String pushToken, String deviceName,
                                 PushChannels channels, final PushTargetCallback callback) {
        PushBodyEntity pushEntity = getPushBodyEntity(deviceId, pushToken, deviceName, true, channels);

        // A new ServiceCalls proxy is built from the main Retrofit instance on each call, and
        // every method here repeats these two steps.
        Retrofit retrofitBuilder = ServiceBuilder.getMainService();
        ServiceCalls service = retrofitBuilder.create(ServiceCalls.class);

        Call<PushWrapperEntity> call = service.createPushTarget(pushEntity);

        // enqueue returns at once. The outcome arrives later in exactly one of onResponse or
        // onFailure.
        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (isResponseSuccessfulAndPopulated(response)) {
                    if (callback != null) {
                        callback.onSuccess(getResponseEntityFromResponse(response));
                    }
                } else {
                    if (callback != null) {
                        // The error text is only read when a callback exists to receive it, so
                        // with a null callback the error body is never consumed.
                        String error = tryCreatingErrorResponse(response);

                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                // Retrofit calls this when no HTTP response was obtained, for example on a network
                // or conversion error. Only the throwable's message is passed on.
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Sends the device ID twice: as its own argument to the service call and inside the body as
     * deviceString.
     */
    @Override
    public void undeletePushTarget(String deviceId, final String pushToken, final String deviceName,
                                   final Boolean active, final PushChannels channels,
                                   final PushTargetCallback callback) {
        PushBodyEntity pushEntity = getPushBodyEntity(deviceId, pushToken, deviceName, active, channels);

        Retrofit retrofitBuilder = ServiceBuilder.getMainService();
        ServiceCalls service = retrofitBuilder.create(ServiceCalls.class);

        Call<PushWrapperEntity> call = service.undeletePushTarget(deviceId, pushEntity);

        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (isResponseSuccessfulAndPopulated(response)) {
                    if (callback != null) {
                        callback.onSuccess(getResponseEntityFromResponse(response));
                    }
                } else {
                    if (callback != null) {
                        String error = tryCreatingErrorResponse(response);

                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Needs no request body. On success it passes the first returned entity together with
     * response.message(), the HTTP reason phrase of the response. A 2xx delete whose body has no
     * data entries is still reported through onFailure.
     */
    @Override
    public void deletePushTarget(String deviceId, final DeletePushTargetsCallback callback) {
        Retrofit retrofitBuilder = ServiceBuilder.getMainService();
        ServiceCalls service = retrofitBuilder.create(ServiceCalls.class);

        Call<PushWrapperEntity> call = service.deletePushTarget(deviceId);

        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (isResponseSuccessfulAndPopulated(response)) {
                    if (callback != null) {
                        PushResponseEntity responseEntity = getResponseEntityFromResponse(response);
                        String message = response.message();
                        callback.onSuccess(responseEntity, message);
                    }
                } else {
                    if (callback != null) {
                        String error = tryCreatingErrorResponse(response);

                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * The only operation that uses all three PushTargetCallback outcomes.
     */
    @Override
    public void getPushTargetForDeviceID(String deviceId, final PushTargetCallback callback) {
        Retrofit retrofitBuilder = ServiceBuilder.getMainService();
        ServiceCalls service = retrofitBuilder.create(ServiceCalls.class);

        Call<PushWrapperEntity> call = service.getPushTargetForDeviceID(deviceId);

        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (isResponseSuccessfulAndPopulated(response)) {
                    if (callback != null) {
                        callback.onSuccess(getResponseEntityFromResponse(response));
                    }
                } else if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onDeviceNotFound();
                    }
                } else {
                    if (callback != null) {
                        String error = tryCreatingErrorResponse(response);

                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * The whole data list goes to onSuccess. An empty list never reaches onSuccess; it is reported
     * through onFailure with the text from tryCreatingErrorResponse.
     */
    @Override
    public void getPushTargets(final PushTargetListResponseCallback callback) {
        Retrofit retrofitBuilder = ServiceBuilder.getMainService();
        ServiceCalls service = retrofitBuilder.create(ServiceCalls.class);

        Call<PushWrapperEntity> call = service.getPushTargets();

        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (isResponseSuccessfulAndPopulated(response)) {
                    if (callback != null) {
                        // The list from the response body is handed over directly, so the callback
                        // receives the body's own ArrayList.
                        callback.onSuccess(response.body().data);
                    }
                } else {
                    if (callback != null) {
                        String error = tryCreatingErrorResponse(response);

                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }

    /**
     * Unlike create, this passes the caller's active flag, so it can disable a target as well as
     * enable it.
     */
    @Override
    public void updatePushTarget(String deviceId, final String pushToken, final String deviceName,
                                 final Boolean active, final PushChannels channels,
                                 final PushTargetCallback callback) {

        PushBodyEntity pushEntity = getPushBodyEntity(deviceId, pushToken, deviceName, active, channels);

        Retrofit retrofitBuilder = ServiceBuilder.getMainService();
        ServiceCalls service = retrofitBuilder.create(ServiceCalls.class);

        // The path argument comes from the body's deviceString, which getPushBodyEntity set from
        // deviceId, so the path and the body carry the same ID.
        Call<PushWrapperEntity> call = service.updatePushTarget(pushEntity.deviceString, pushEntity);

        call.enqueue(new Callback<PushWrapperEntity>() {
            @Override
            public void onResponse(Call<PushWrapperEntity> call, Response<PushWrapperEntity> response) {
                if (isResponseSuccessfulAndPopulated(response)) {
                    if (callback != null) {
                        callback.onSuccess(getResponseEntityFromResponse(response));
                    }
                } else {
                    if (callback != null) {
                        String error = tryCreatingErrorResponse(response);

                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<PushWrapperEntity> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }
}
