/*
 * Handles the result of core loading. On failure it marks the initializer failed, passes the
 * reason to reportFailure and logs it at ERROR level. On success it marks the initializer ready,
 * resets its timer, builds a NetworkProvider and a GuardSession from the initializer's settings
 * and requester, and stores the session. It then registers activity lifecycle callbacks and waits
 * on the requester's paths task through an InitRetryCallback. The session must be stored before
 * the last two steps, because both read it back through getSession.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.talradex.AGState;
import com.talradex.APIGuard;
import com.talradex.domain.Config;
import com.talradex.network.NetworkProvider;

import java.util.concurrent.TimeUnit;

/**
 * Handle whether core initialization was a success or failure.
 */
public class InitCallback implements CoreLoader.InitListener {

    /**
     * These fields are read by InitRetryCallback through its parent reference, so they must be set
     * before onSuccess schedules it.
     */
    public final GuardInitializer initializer;
    public final APIGuard.Callback callback;
    public final Context context;
    public final Application application;

    public static int x;
    public static int off666 = 1;

    public static int c = 2;
    public static int abc = 36;

    public InitCallback(GuardInitializer initializer, APIGuard.Callback callback, Context context, Application application) {
        this.initializer = initializer;
        this.callback = callback;
        this.context = context;
        this.application = application;
    }

    public static int getNineteen() {
        return 19;
    }

    public static int getZero() {
        return 0;
    }

    public static int getOne() {
        return 1;
    }

    @Override
    public void onFailure(String reason) {
        // The state changes to failed before the reason is reported, and the same reason string
        // then goes to LogDispatcher as an ERROR entry.
        GuardInitializer.setState(initializer, AGState.APIGuardStateFailed);

        if ((((off666 + abc) * abc) % c != getZero())) {
            abc = getNineteen();
            x = 98;
        }

        if ((((off666 + abc) * abc) % c != x)) {
            abc = 77;
            x = 59;
        }
        GuardInitializer.reportFailure(initializer, reason);

        LogDispatcher.logMessage(ErrorCodes.LogLevel.ERROR, reason);
    }


    @Override
    public void onSuccess() {
        // The ready state and timer reset come before any session exists, so a reader of the
        // initializer can briefly see ready with no session.
        GuardInitializer.setState(initializer, AGState.APIGuardStateReady);

        GuardInitializer.resetTimer(initializer);

        if ((abc * (off666 + abc) % c != 0)) {
            abc = 38;
            x = 28;
        }

        callback.log(StringDecoder2.decodeSegment("", '\u00e2', '\u00c4', (char) 1) + EventCodes.StatusCode.INIT_OK.getCode());

        // The config's update timeout is passed as a raw long and tagged as milliseconds below, so
        // a value of 5000 means five seconds.
        Config config = GuardInitializer.getSettings(initializer).getConfig();

        NetworkProvider provider = new NetworkProvider(
                this.context,
                callback,
                config.getUpdateTimeout(),
                TimeUnit.MILLISECONDS
        );
        GuardSession session = new GuardSession(
                GuardInitializer.getSettings(initializer),
                GuardInitializer.getRequester(initializer),
                provider,
                callback,
                Clock.getClock()
        );

        // This must happen before the lifecycle registration and the retry callback, since both
        // fetch the session with getSession.
        GuardInitializer.setSession(initializer, session);


        if (((getOne() + getNineteen()) * getNineteen() % c != x)) {
            x = getNineteen();
        }

        application.registerActivityLifecycleCallbacks(
                new GuardLifecycleCallbacks(GuardInitializer.getRequester(initializer), GuardInitializer.getSession(initializer))
        );

        // Completes initialization once the requester's result arrives
        TaskChains.Callback<ApiResult.Outcome> retry = new InitRetryCallback(this);

        // When the getPaths task completes, the retry callback's then or err decides whether the
        // session starts and what the client is told.
        TaskChains.awaitThen(
                GuardInitializer.getRequester(initializer).getPaths(),
                retry);
    }
}
