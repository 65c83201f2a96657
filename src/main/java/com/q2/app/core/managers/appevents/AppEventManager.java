/*
 * Forwards application events to AppDynamics monitoring through one shared instance. getInstance
 * creates that instance on first use and passes the private key constant to the constructor. The
 * constructor then stores the context, registers the instance on the default ObserverBus and
 * builds the AppDynamics manager. From then on, each AppEvent posted to the default bus reaches
 * handleEvent, which hands the event and its detail message to that manager.
 */
package com.q2.app.core.managers.appevents;

import android.content.Context;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.sdks.appdynamics.AppDynamicsManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * This is the top level entry point for sending events for 3rd party monitoring (such as APPDynamics)
 */
public class AppEventManager
{
    /**
     * Event names used as the first AppEvent argument; for example, LoginManager posts
     * EVENT_NATIVE_LOGON_TIMER_START with an empty detail message just before it enqueues the
     * login call.
     */
    public static final String EVENT_LOGIN_SUCCESS_TOUCH = "loginTypeTouch";
    public static final String EVENT_LOGIN_SUCCESS_PIN = "loginTypePin";
    public static final String EVENT_LOGIN_SUCCESS_STANDARD = "loginTypeStandard";

    public static final String EVENT_LOGIN_JAVASCRIPT_NOT_YET_LOADED = "loginJavascriptNotYetLoaded";
    /**
     * The start and stop names come in pairs so the monitoring side can time the span between the
     * two events.
     */
    public static final String EVENT_LOGIN_SPINNER_LOADING_TIMER_START = "loginSpinnerLoadingTimerStart";
    public static final String EVENT_LOGIN_SPINNER_LOADING_TIMER_STOP = "loginSpinnerLoadingTimerStop";

    public static final String EVENT_LOGIN_ERROR_TYPE_NETWORK = "loginErrorTypeNetwork";
    public static final String EVENT_LOGIN_ERROR_TYPE_HTTP = "loginErrorTypeHttp";
    public static final String EVENT_LOGIN_ERROR_TYPE_TIMEOUT = "loginErrorTypeTimeout";
    public static final String EVENT_LOGIN_ERROR_TYPE_INVALID_CREDS_STD = "loginErrorTypeInvalidCredsStandard";
    public static final String EVENT_LOGIN_ERROR_TYPE_INVALID_CREDS_TOUCH = "loginErrorTypeInvalidCredsTouch";
    public static final String EVENT_LOGIN_ERROR_TYPE_INVALID_CREDS_PIN = "loginErrorTypeInvalidCredsPin";

    public static final String EVENT_ENROLLMENT_STARTED_TOUCH = "enrollmentOpenedTouch";
    public static final String EVENT_ENROLLMENT_STARTED_PIN = "enrollmentOpenedPin";

    public static final String EVENT_ENROLLMENT_FINISHED_TOUCH = "enrollmentFinishedTouch";
    public static final String EVENT_ENROLLMENT_FINISHED_PIN = "enrollmentFinishedPin";

    public static final String EVENT_ENROLLMENT_CANCELLED_TOUCH = "enrollmentCancelledTouch";
    public static final String EVENT_ENROLLMENT_CANCELLED_PIN = "enrollmentCancelledPin";

    public static final String EVENT_NATIVE_LOGON_TIMER_START = "nativeLogonTimerStart";
    public static final String EVENT_NATIVE_LOGON_TIMER_STOP = "nativeLogonTimerStop";
    public static final String EVENT_NATIVE_LOGON_USER_TIMEOUT = "nativeLogonUserTimeout";
    public static final String EVENT_NATIVE_LOGON_USER_HTTP_ERROR = "nativeLogonUserHTTPError";

    public static final String EVENT_ONLINE_LOAD_TIMER_START = "onlineLoadTimerStart";
    public static final String EVENT_ONLINE_LOAD_TIMER_STOP = "onlineLoadTimerStop";
    public static final String EVENT_UUX_PAGE_ERROR = "uuxPageError";

    public static final String EVENT_RATINGS_OPENED = "ratingsOpened";
    public static final String EVENT_RATINGS_VIEWED = "ratingsViewed";
    public static final String EVENT_RATINGS_DISMISSED = "ratingsDismissed";


    private static final String SECRET_KEY = "123432490243523432432894082394802";

    /**
     * Null until the first getInstance call, then the same object for every later call.
     */
    private static AppEventManager _mgr = null;
    private AppDynamicsManager appDynMgr;


    private Context mContext;


    public AppEventManager(String key, Context context)
    {
        // Only callers passing the key constant get an initialized instance
        if (key != SECRET_KEY)
        {
            // Returning here leaves mContext and appDynMgr null and skips bus registration, so
            // this instance never receives events.
            return;
        }

        mContext = context;
        // Registration is what makes the Subscribe method handleEvent receive AppEvents posted to
        // the default bus.
        ObserverBus.getInstance().registerToDefault(this);
        appDynMgr = new AppDynamicsManager(context);


    }

    public static AppEventManager getInstance(final Context context)
    {
        // Only the first caller's context is kept; later calls get the existing instance whatever
        // context they pass.
        if (_mgr == null)
        {
            _mgr = new AppEventManager(SECRET_KEY, context);
        }
        return _mgr;
    }

    /**
     * This is the top level handler for all AppEvents raised in the application.
     *
     * @param event com.q2.app.core.events.core.AppEvent object raised in application
     */
    @Subscribe
    public void handleEvent(AppEvent event)
    {
        // The event's detail message becomes the eventData argument, which the interface describes
        // as data that applies only to certain events.
        appDynMgr.handleEvent(event, event.getDetailMessage());
    }

}
