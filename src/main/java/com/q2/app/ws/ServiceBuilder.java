/*
 * Builds Retrofit clients and holds session state for the mobile web service in static fields
 * shared by the whole process. initMainService stores the endpoint and drops the cached client, so
 * the next getMainService call builds a new one against that endpoint. On every request, the main
 * client's header interceptor reads the current cookies, tokens and device id, so a setter called
 * after the client is built still takes effect. setCookie strips attribute segments from a cookie
 * string and stores the name/value pair that joins the Cookie header. Logon URLs also pass through
 * shapeInterceptor, which merges in headers from the APIGuard instance.
 */
package com.q2.app.ws;

import android.util.Log;

import com.talradex.AGRequest;
import com.talradex.APIGuard;
import com.bugsnag.android.Bugsnag;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ServiceBuilder {
    private static final String TAG = "ServiceBuilder";
    // Set by initMainService to the endpoint plus "/mobilews/"; the trailing slash lets relative
    // paths in ServiceCalls resolve under it, and Retrofit rejects an empty base URL.
    private static String webserviceEndpoint = "";
    
    private static APIGuard apiGuard;
    // A later cookie with the same name replaces the earlier value; HashMap iteration sets the
    // order of the joined Cookie header.
    private static HashMap<String, String> webserviceCookies = new HashMap<>();
    private static String mToken = "";
    private static String mQ2Token = "";
    // When null, the next getMainService call builds the client; initMainService and
    // resetStaticFields set it back to null.
    private static Retrofit webService = null;
    // Overwritten on each getGenericService call and never read back to reuse a client.
    private static Retrofit genericService = null;
    
    private static final com.bugsnag.android.okhttp.BugsnagOkHttpPlugin BUGSNAG_OK_HTTP_PLUGIN = new com.bugsnag.android.okhttp.BugsnagOkHttpPlugin();
    private static String ANDROID_ID = "";
    
    public static void clearCookies() {
        webserviceCookies.clear();
    }
    
    public static String getAndroidId() {
        return ANDROID_ID;
    }
    
    public static com.bugsnag.android.okhttp.BugsnagOkHttpPlugin getBugsnagOkHttpPlugin() {
        return BUGSNAG_OK_HTTP_PLUGIN;
    }
    
    // Names are in lower case because stringIsCookieAttribute lower-cases the segment name before
    // comparing.
    private static List<String> getCookieAttributes() {
        List<String> cookieAttributes = new ArrayList<>();
        cookieAttributes.add("comment");
        cookieAttributes.add("commenturl");
        cookieAttributes.add("discard");
        cookieAttributes.add("domain");
        cookieAttributes.add("expires");
        cookieAttributes.add("httponly");
        cookieAttributes.add("max-age");
        cookieAttributes.add("path");
        cookieAttributes.add("port");
        cookieAttributes.add("secure");
        cookieAttributes.add("version");
        return cookieAttributes;
    }

    // Builds a new client on every call, without cookies, tokens or device id; no converter
    // factory is added, so only Retrofit's built-in body types work with it.
    public static Retrofit getGenericService(String baseUrl){
        OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();

        okHttpClient.eventListener(BUGSNAG_OK_HTTP_PLUGIN);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level.NONE makes the logging interceptor log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClient.connectTimeout(120, TimeUnit.SECONDS);
        okHttpClient.readTimeout(120, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(120, TimeUnit.SECONDS);
        okHttpClient.addInterceptor(logging);

        okHttpClient.addInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();

            // addHeader appends, so a request that already carries one of these headers sends both
            // values.
            requestBuilder.addHeader("User-Agent", Constants.USER_AGENT);
            requestBuilder.addHeader("Content-Type", Constants.CONTENT_TYPE);
            requestBuilder.addHeader("Accept", Constants.ACCEPT_HEADER);

            return chain.proceed(requestBuilder.build());
        });

        OkHttpClient client = okHttpClient.build();

        genericService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return genericService;
    }

    public static Retrofit getMainService() {
        // Built lazily once and then reused until initMainService or resetStaticFields clears it.
        if (webService == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();

            okHttpClient.eventListener(BUGSNAG_OK_HTTP_PLUGIN);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            okHttpClient.connectTimeout(120, TimeUnit.SECONDS);
            okHttpClient.readTimeout(120, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(120, TimeUnit.SECONDS);
            okHttpClient.addInterceptor(logging);
            // Added before the header interceptor, so it runs first and sees the request before
            // the session headers are added.
            okHttpClient.addInterceptor(new shapeInterceptor());

            okHttpClient.addInterceptor(chain -> {
                Request.Builder requestBuilder = chain.request().newBuilder();

                requestBuilder.addHeader("User-Agent", Constants.USER_AGENT);
                requestBuilder.addHeader("Content-Type", Constants.CONTENT_TYPE);
                requestBuilder.addHeader("Accept", Constants.ACCEPT_HEADER);
                requestBuilder.addHeader("Device-Id", ServiceBuilder.getAndroidId());

                // Joins entries as name=value pairs separated by "; ": {sid=1, lang=en} gives
                // "sid=1; lang=en" (in map order), and an empty map still sends an empty Cookie
                // header.
                String cookieVal = "";
                for (Map.Entry<String, String> cookieRow : webserviceCookies.entrySet()) {
                    if (!cookieVal.isEmpty()) {
                        cookieVal += "; ";
                    }
                    cookieVal += cookieRow.getKey() + "=" + cookieRow.getValue();
                }

                // Both tokens are sent even while they are still empty strings.
                requestBuilder.addHeader("q2token", mQ2Token);
                requestBuilder.addHeader("x-csrf", mToken);
                requestBuilder.addHeader("Cookie",cookieVal);

                return chain.proceed(requestBuilder.build());
            });

            OkHttpClient client = okHttpClient.build();

            webService = new Retrofit.Builder()
                    .baseUrl(webserviceEndpoint)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return webService;
    }
    
    public static String getQ2Token() {
        return mQ2Token;
    }
    
    // Returns the live map, so a caller's changes show up in the next Cookie header.
    public static HashMap<String, String> getWebserviceCookies() {
        return webserviceCookies;
    }
    
    // An empty endpoint keeps the previous base URL, but the cached client is still dropped and
    // rebuilt on next use.
    public static void initMainService(String serviceUrlEndpoint, APIGuard arg_apiGuard) {
        if (!serviceUrlEndpoint.isEmpty()) {
            webserviceEndpoint = serviceUrlEndpoint + "/mobilews/";
        }
        apiGuard = arg_apiGuard;
        webService = null;
    }
    
    // Keeps the last segment that is not an attribute: "sid=abc; Path=/; HttpOnly" gives
    // "sid=abc", while "a=1; b=2" gives " b=2" with its leading space, because segments are not
    // trimmed; if every segment is an attribute, the result is "".
    public static String removeAttributesFromCookie(String cookie) {
        String newCookie = "";
        String[] segments = cookie.split(";");
        for (String segment : segments) {
            if (!stringIsCookieAttribute(segment)) {
                newCookie = segment;
            }
        }
        return newCookie;
    }
    
    // apiGuard and genericService are not cleared; the cookie map is replaced, so a map taken
    // earlier from getWebserviceCookies no longer feeds the Cookie header.
    public static void resetStaticFields() {
        webserviceEndpoint = "";
        webserviceCookies = new HashMap<>();
        mToken = "";
        mQ2Token = "";
        webService = null;
        ANDROID_ID = "";
    }
    
    public static void setAndroidId(String androidId) {
        ANDROID_ID = androidId;
    }
    
    public static void setCookie(String cookie) {
        String newCookie = removeAttributesFromCookie(cookie);
        
        // Splitting with a limit of 2 keeps any later "=" in the value: "t=a=b" stores name "t"
        // and value "a=b".
        if (newCookie != "" && newCookie.contains("=")) {
            String[] segments = newCookie.split("=", 2);
            try {
                webserviceCookies.put(segments[0], segments[1]);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d(TAG, "Exception parsing cookie: " + segments[0] + "\n\tException: " + e.getMessage());
            }
        }
    }
    
    public static void setQ2Token(String cookie) {
        mQ2Token = cookie;
    }
    
    public static void setToken(String cookie) {
        mToken = cookie;
    }
    
    private static boolean stringIsCookieAttribute(String string) {
        // The name is the text before the first "=", trimmed and compared without case, so
        // "Max-Age=3600" matches "max-age".
        String name = string.split("=")[0].trim();
        for (String attr : getCookieAttributes()) {
            if (name.toLowerCase().equals(attr)) {
                return true;
            }
        }
        return false;
    }
    
    private static class shapeInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request req = chain.request();
            
            String postUrl = req.url().toString();
            // Matches on the URL suffix, not the method, so the GET and POST calls to preLogonUser
            // and the POSTs to logonUser all pass through here when an APIGuard is set.
            if ((postUrl.endsWith("preLogonUser") || postUrl.endsWith("logonUser")) && apiGuard != null) {
                try {
                    AGRequest request = new AGRequest.Builder()
                            .post(null)
                            .url(req.url().toString())
                            .build();
                    // transformRequest fills the AGRequest's headers, which are read back on the
                    // next line and copied onto the real request.
                    apiGuard.transformRequest(request);
                    
                    Map<String, String> headers = request.getHeaders();
                    
                    headers.put("Mob", "a");
                    
                    Request.Builder builder = req.newBuilder();
                    // Headers are appended to the original request's headers, not put in their
                    // place.
                    headers.forEach((n, v) -> builder.addHeader(n, v));
                    req = builder.build();
                } catch (Exception e) {
                    // On any exception the error is logged and sent to Bugsnag, and the unchanged
                    // request goes on, so the call is not blocked.
                    Log.d(TAG, "Exception trying to get ApiGuard request: " + e.getMessage());
                    Bugsnag.notify(e);
                }
            }
            
            return chain.proceed(req);
        }
    }
}
