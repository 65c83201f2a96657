package com.q2.app.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.talradex.APIGuard;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.ThreadSendPolicy;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Event;
import com.bugsnag.android.OnErrorCallback;
import com.q2.app.core.dagger.ApplicationComponent;
import com.q2.app.core.dagger.CoreApplicationModule;
import com.q2.app.core.dagger.DaggerApplicationComponent;
import com.q2.app.core.managers.FontManager;
import com.q2.app.core.managers.appevents.AppEventManager;
import com.q2.app.core.modules.MobModule;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.modules.ModuleTypes;
import com.q2.app.core.modules.sdk.Q2SdkUtils;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.app.ws.ServiceBuilder;
import com.q2.module_interfaces.ModuleValidator;
import com.q2.pendo.PendoEntryPoint;
import com.q2.sdk_interfaces.SdkUtils;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The android "application" class. This is the first entry point for every
 * application and initializes early resources such as fonts.
 */
public class CoreApplication extends Application implements APIGuard.InitializationCallback {

    private static final String TAG = "CoreApplication";
    public static final String Q2METADATATAG = "Acme";

    private Settings settings;
    private static final APIGuard apiGuard = new APIGuard();
    /**
     * Written only inside flushPreLogonUsers and read only in the synchronized method below; both
     * are static synchronized, so both sides hold the same lock.
     */
    private static Boolean apiGuardIsInitialized = false;
    private static ArrayList<String> preLogonUserNames;

    /**
     * Synchronized together with flushPreLogonUsers, so a user is either handled immediately
     * or queued, and a queued user is never dropped between the flag check and the flush.
     */
    public static synchronized void callPrelogonUserOnceApiGuardIsInitialized(String user) {
        if (apiGuardIsInitialized) {
            SystemUtils.preLogonUser(user);
        } else {
            if (preLogonUserNames == null) {
                preLogonUserNames = new ArrayList<>();
            }

            preLogonUserNames.add(user);
        }
    }

    /**
     * get the apiGuard instance
     */
    public static APIGuard getApiGuard() {
        return apiGuard;
    }

    private ApplicationComponent applicationComponent;

    private static Context applicationContext;

    /**
     * get the application context
     */
    public static Context getAppContext() {
        return applicationContext;
    }

    /**
     * the single instance of the application class
     */
    private static CoreApplication application;

    /**
     * get the global application object.
     */
    public static CoreApplication getApplication() {
        return application;
    }

    public CoreApplication() {
        settings = Settings.getInstance();
    }

    /**
     * APIGuard logging callback.
     */
    @Override
    public void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * APIGuard certificate callback; performs no additional checks.
     */
    @Override
    public void checkCertificates(List<Certificate> certs, String host) throws IOException {}

    @Override
    public void onCreate() {
        super.onCreate();

        // The static application and context are set before anything below that might call
        // getApplication or getAppContext.
        application = this;

        applicationContext = getApplicationContext();

        // apiGuard is initialized on a separate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                initApiGuard();
            }
        }).start();

        initBugSnag();

        ServiceBuilder.setAndroidId(android.provider.Settings.Secure.getString(
                getAppContext().getContentResolver(), "android_id"));

        // initialize the fonts before dependency injection
        FontManager.init(getAppContext().getAssets());
        com.q2.q2_ui_components.utils.FontManager.init(getAppContext().getAssets());

        // The component is built after the font managers are initialized and before initUtilities,
        // which runs last in onCreate.
        this.applicationComponent = DaggerApplicationComponent.builder()
                .coreApplicationModule(new CoreApplicationModule(this))
                .build();

        Display display = ((WindowManager) getAppContext().getSystemService("window")).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        mWindowWidth = size.x;
        mWindowHeight = size.y;

        // keep the width as the shorter side
        if (mWindowWidth > mWindowHeight) {
            // swap
            mWindowWidth = size.y;
            mWindowHeight = size.x;
        }

        // Get the screen density as well.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mScreenDensity = metrics.density;

        // initialize utilities after dependency injection
        initUtilities();
    }

    public ApplicationComponent component() {
        return this.applicationComponent;
    }

    /**
     * initialize apiGuard to protect the api traffic
     */
    private void initApiGuard() {
        apiGuard.initialize(this, this, R.raw.android, 2, "prod");
    }

    /**
     * Initialize BugSnag to catch errors and report them.
     * Set custom status properties for error reports.
     */
    private void initBugSnag() {
        Configuration config = Configuration.load(this);
        // Runs for each error report; settings are read when the error occurs, not at startup, so
        // the values reflect the current configuration.
        config.addOnError(new OnErrorCallback() {
            @Override
            public boolean onError(Event event) {
                // Set the custom error parameters
                String fi_id = getSettingString("fi_id");
                String containerVersion = getSettingString("containerVersion");
                String customerName = getSettingString("name");
                String cfgGuid = getSettingString("config_guid");
                String cdnURLBase = getSettingString("cdnURLBase");
                String permissions = getSettingString("permissions");
                String targetUrl = getSettingString("targetUrl");
                String jenkinsID = getSettingString("jenkinsID");
                String versionNameSetting = getSettingString("versionName");
                // Overrides the reported app version with the stored "versionName" setting, which
                // is "Undefined" if the lookup throws.
                config.setAppVersion(versionNameSetting);
                String onlineVersion = getSettingString("onlineVersion");

                List<String> allFeatures = new ArrayList<String>();
                if (getSettingBoolean("nativeLogin")) {
                    allFeatures.add("nativeLogin");
                }
                if (getSettingBoolean("nativeMrdc")) {
                    allFeatures.add("nativeMrdc");
                }
                if (getSettingBoolean("appRatings")) {
                    allFeatures.add("appRatings");
                }
                if (getSettingBoolean("push")) {
                    allFeatures.add("push");
                }

                // Module names are appended after the four boolean flags in the features list.
                for (MobModule module : settings.getEnabledModules(applicationContext)) {
                    allFeatures.add(module.name);
                }

                event.addMetadata(Q2METADATATAG, "features", allFeatures);
                event.addMetadata(Q2METADATATAG, "fi", fi_id);
                event.addMetadata(Q2METADATATAG, "containerVersion", containerVersion);
                event.addMetadata(Q2METADATATAG, "configName", customerName);
                event.addMetadata(Q2METADATATAG, "configGuid", cfgGuid);
                event.addMetadata(Q2METADATATAG, "cdnUrlBase", cdnURLBase);
                event.addMetadata(Q2METADATATAG, "permissions", permissions);
                event.addMetadata(Q2METADATATAG, "jenkinsID", jenkinsID);
                event.addMetadata(Q2METADATATAG, "targetUrl", targetUrl);
                event.addMetadata(Q2METADATATAG, "uux", onlineVersion);
                return true;
            }
        });
        config.a0(1);
        config.setMaxBreadcrumbs(100);
        config.setSendThreads(ThreadSendPolicy.ALWAYS);
        config.addPlugin(ServiceBuilder.getBugsnagOkHttpPlugin());
        Bugsnag.start(this, config);
    }

    /**
     * initialize utilities for managing application data and other tools within the environment
     */
    private void initUtilities() {
        Settings settings = Settings.getInstance();
        String baseUrl = settings.getBaseUrl(this);
        ServiceBuilder.initMainService(baseUrl, apiGuard);

        SdkUtils.INSTANCE.setProvider(Q2SdkUtils.INSTANCE);

        //Init MobModule
        MobModuleStore.getInstance().setEnabledModules(settings.getEnabledModules(this));

        SdkModuleStore.INSTANCE.init(settings.getSdkModuleConfigs(applicationContext));

        MobModuleStore.getInstance().getModuleByType(ModuleValidator.class, ModuleTypes.DEVICE_SECURITY);

        PendoEntryPoint.initPendo(this);

        AppEventManager.getInstance(this);
    }

    /**
     * Any JSONException yields the string "Undefined" instead of propagating out of the error
     * callback.
     */
    private String getSettingString(String key) {
        String setting = "Undefined";

        try {
            setting = settings.getSetting(applicationContext, key);
        } catch (JSONException e) {
            //Silently eat this exception and return the default value
        }

        return setting;
    }

    /**
     * A JSONException yields false; other values parse with Boolean.valueOf, so only a
     * case-insensitive "true" counts as enabled.
     */
    private Boolean getSettingBoolean(String key) {
        Boolean setting = false;

        try {
            setting = Boolean.valueOf(settings.getSetting(applicationContext, key));
        } catch (JSONException e) {
            //Silently eat this exception and return the default value
        }

        return setting;
    }

    @Override
    public void onInitializationFailure(String errorMessage) {
        Log.d(TAG, "onInitializationFailure for APIGuard: " + errorMessage);
    }

    @Override
    public void onInitializationSuccess() {
        Log.d(TAG, "onInitializationSuccess for APIGuard");
        flushPreLogonUsers();
    }

    private static synchronized void flushPreLogonUsers() {
        apiGuardIsInitialized = true;

        // no user may have been queued before initialization finished
        if (preLogonUserNames == null) {
            return;
        }

        for (String userName: preLogonUserNames
        ) {
            SystemUtils.preLogonUser(userName);
        }

        preLogonUserNames.clear();
        preLogonUserNames = null;
    }

    /*
    * screen dimensions and density, set in onCreate
    * */
    public static int mWindowHeight = 0;
    public static int mWindowWidth = 0;
    public static float mScreenDensity = 0f;
}
