/*
 * Declares the mobile web service endpoints as a Retrofit interface; a Retrofit instance turns it
 * into calls against its own base URL. Relative paths resolve under that base, such as the main
 * service's ".../mobilews/", and @Path and @Query parameters fill in templates and query strings.
 * The constants keep the URL strings in one place. Some of them are also matched by
 * ServiceBuilder's logon interceptor through the URL suffix.
 */
package com.q2.app.ws;

import com.google.gson.JsonObject;
import com.q2.app.ws.models.AccountHistoryEntity;
import com.q2.app.ws.models.AccountListItemResponseEntity;
import com.q2.app.ws.models.AccountResponseEntity;
import com.q2.app.ws.models.ActiveQuickViewBalanceConfigListResponseEntity;
import com.q2.app.ws.models.AdDetails;
import com.q2.app.ws.models.CapabilitiesBodyEntity;
import com.q2.app.ws.models.CreateQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.DeleteQuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.LocationResponseEntity;
import com.q2.app.ws.models.PushBodyEntity;
import com.q2.app.ws.models.PushWrapperEntity;
import com.q2.app.ws.models.QuickViewBalanceBodyEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigResponseEntity;
import com.q2.app.ws.models.QuickViewBalanceConfigurationBodyEntity;
import com.q2.app.ws.models.QuickViewBalanceResponseEntity;
import com.q2.app.ws.models.QuickViewDeviceStringBodyEntity;
import com.q2.app.ws.models.RdcCreateRequestEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcInfoResponseEntity;
import com.q2.app.ws.models.ValidatePushSacBodyEntity;
import com.q2.app.ws.models.WearAccountInfoEntity;
import com.q2.app.ws.models.WearAccountTransactionEntity;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

@SuppressWarnings("unused")
public interface ServiceCalls {
    String URL_ACCOUNT_HISTORY = "accountHistory/{id}/{start}/{end}";
    //account
    String URL_ACCOUNTS = "account";
    String URL_ACCOUNT = "account/{id}";
    String URL_LOGIN = "logonUser";
    String URL_PRELOGIN = "preLogonUser";
    String URL_Q2CONFIG = "q2config";
    String URL_SMART_AD_MEDIUM = "marketingMessage/dashboard.right.medium";
    String URL_SMART_AD_SMALL = "marketingMessage/dashboard.right.small";
    String URL_LOCATIONS = "locations";
    String URL_VALIDATE_PUSH_SAC = "accessCode/push/validate";
    String URL_PUSH = "push";
    String URL_RDC = "rdc";
    String URL_RDC_NEW = "rdc/new";
    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping the
     * "/mobilews/" part of the base URL.
     */
    String URL_WEAR_INFO = "/mobile/Watch_Balances";
    String URL_MAINTENANCE = "uux.aspx?target=android";
    String QUICKVIEW_BALANCE_CONFIG_LIST = "previewbalance/configuration/all";
    String QUICKVIEW_BALANCE_CONFIG = "previewbalance/configuration";
    String QUICKVIEW_BALANCE_CURRENT_CONFIG = "previewbalance/configuration/current";
    String QUICKVIEW_BALANCE_DELETE_CONFIG = "previewbalance/configuration/delete";
    String QUICKVIEW_BALANCE_INFORMATION = "previewbalance";
    String URL_SSO_VENDOR = "sso/vendor";

    @GET(URL_WEAR_INFO)
    Call<List<WearAccountInfoEntity>> getWearAccounts(@Url String requestType);

    @GET(URL_WEAR_INFO)
    Call<List<WearAccountTransactionEntity>> getWearAccountTransactions(@Url String requestType, @Url String index, @Url String pulledDate);

    /**
     * The URL ends in "preLogonUser", so through the main client this request also gets APIGuard
     * headers.
     */
    @POST(URL_PRELOGIN)
    Call<ResponseBody> postPreLogonUser(@Body JsonObject loginInfo);
    
    @POST(URL_VALIDATE_PUSH_SAC)
    Call<ResponseBody> validatePushSac(@Body ValidatePushSacBodyEntity smartAdSACsBodyEntity);

    /**
     * Builds "push/{deviceString}/restore", e.g. "push/abc/restore", with the PushBodyEntity as
     * the JSON body.
     */
    @POST(URL_PUSH + "/{deviceString}/restore")
    Call<PushWrapperEntity> undeletePushTarget(@Path("deviceString") String deviceString,
                                               @Body PushBodyEntity pushBodyEntity);

    /**
     * Shares URL_LOGIN with getCapabilities; the two differ only in body type.
     */
    @POST(URL_LOGIN)
    Call<ResponseBody> loginUser(@Body JsonObject loginInfo);

    /**
     * A GET to the pre-logon URL; the logon interceptor matches it as well, since it does not
     * check the method.
     */
    @GET(URL_PRELOGIN)
    Call<ResponseBody> getSystemNotifications();

    @GET(URL_SSO_VENDOR + "/{id}")
    Call<ResponseBody> getSSOContent(@Path("id") int vendorID);

    @GET(URL_Q2CONFIG)
    Call<ResponseBody> getQ2Configurations();

    @GET(URL_ACCOUNTS)
    Call<List<AccountResponseEntity>> getAccounts();

    @GET(URL_ACCOUNT)
    Call<AccountListItemResponseEntity> getAccount(@Path("id") int accountId);

    @GET(URL_ACCOUNT_HISTORY)
    Call<AccountHistoryEntity> getAccountHistory(@Path("id") int accountId, @Path("start") int startRange, @Path("end") int endRange);

    @GET(URL_LOCATIONS)
    Call<LocationResponseEntity> getLocations();

    @GET(URL_RDC)
    Call<RdcInfoResponseEntity> getRdcHistoryInfo();

    @POST(URL_RDC_NEW)
    Call<RdcCreateResponseEntity> sendRemoteDeposit(@Body RdcCreateRequestEntity depositBodyEntity);

    @GET(URL_RDC_NEW)
    Call<RdcInfoResponseEntity> getRdcInfo();

    @GET(URL_SMART_AD_SMALL)
    Call<AdDetails> getSmartSmallAd();

    @GET(URL_SMART_AD_MEDIUM)
    Call<AdDetails> getSmartMediumAd();

    /**
     * encoded = true inserts the path unescaped, so "forms/submit" stays two path segments instead
     * of having its slash encoded.
     */
    @POST("{path}")
    Call<ResponseBody> postSDKForm(@Path(value = "path", encoded = true) String path, @Body SdkFormBodyEntity bodyEntity);

    @POST
    Call<Void> postDataToUrl(@Url String url, @Body String body);

    /**
     * Fetches data with a POST so that a device string can go in the body.
     */
    @POST(QUICKVIEW_BALANCE_CURRENT_CONFIG)
    Call<QuickViewBalanceConfigResponseEntity> getCurrentQuickViewBalanceConfiguration(@Body QuickViewDeviceStringBodyEntity body);

    @GET(QUICKVIEW_BALANCE_CONFIG_LIST)
    Call<ActiveQuickViewBalanceConfigListResponseEntity> getActiveQuickViewBalanceConfigurationList();

    @POST(QUICKVIEW_BALANCE_DELETE_CONFIG)
    Call<DeleteQuickViewBalanceConfigResponseEntity> deleteQuickViewBalanceConfiguration(@Body QuickViewDeviceStringBodyEntity body);

    @POST(QUICKVIEW_BALANCE_INFORMATION)
    Call<QuickViewBalanceResponseEntity> getQuickViewBalanceInfo(@Body QuickViewBalanceBodyEntity entity);

    @GET(QUICKVIEW_BALANCE_CONFIG)
    Call<CreateQuickViewBalanceConfigResponseEntity> getAvailableQuickViewConfigurations();

    @POST(QUICKVIEW_BALANCE_CONFIG)
    Call<QuickViewBalanceConfigResponseEntity> setupQuickViewBalanceConfiguration(@Body QuickViewBalanceConfigurationBodyEntity body);

    /**
     * The same "push/{deviceString}" path serves GET, PUT and DELETE, and the HTTP method picks
     * the operation.
     */
    @GET("push/{deviceString}")
    Call<PushWrapperEntity> getPushTargetForDeviceID(@Path("deviceString") String deviceString);

    @PUT("push/{deviceString}")
    Call<PushWrapperEntity> updatePushTarget(@Path("deviceString") String deviceString,
                                             @Body PushBodyEntity pushBodyEntity);

    @DELETE("push/{deviceString}")
    Call<PushWrapperEntity> deletePushTarget(@Path("deviceString") String deviceString);

    @POST(URL_PUSH)
    Call<PushWrapperEntity> createPushTarget(@Body PushBodyEntity pushBodyEntity);

    @GET(URL_PUSH)
    Call<PushWrapperEntity> getPushTargets();

    /**
     * Posts a capabilities body to the logon URL, so it also passes through the logon interceptor.
     */
    @POST(URL_LOGIN)
    Call<ResponseBody> getCapabilities(@Body CapabilitiesBodyEntity capabilitiesBodyEntity);

    @GET(URL_MAINTENANCE)
    Call<ResponseBody> checkForSystemMaintenance(@Query("fw") String fw,
                                       @Query("cversion") String cversion);

}
