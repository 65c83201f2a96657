/*
 * Finishes initialization once the requester's paths task resolves. A successful result logs a
 * WARN kernel event and starts the session. A failed result starts the session only when the
 * settings are not the base kernel, and otherwise logs INIT_FAILED. Afterwards the client's init
 * callback, if present, is told whether a session was started. An error from the task logs
 * INIT_FAILED and reports false.
 */
package app.core;

public class InitRetryCallback implements TaskChains.Callback<ApiResult.Outcome> {
    /**
     * The parent gives access to the initializer, whose settings, session and client callback are
     * all looked up through static GuardInitializer accessors.
     */
    public final InitCallback parent;
    public static int a = 1;
    public static int abc = 53;
    public static int x = 0;
    public static int c = 2;

    public InitRetryCallback(InitCallback parent) {
        this.parent = parent;
    }

    public static int getFortyEight() {
        return 43 + 5 * 1;
    }

    public static int getOne() {
        return 5 - 4;
    }


    /**
     * The answer comes from the initializer's settings. Then can call it twice, once to pick the
     * branch and once to build the client flag.
     */
    private boolean isBaseKernel() {
        if ((((getFortyEight() + getOne()) * getFortyEight()) % c != x)) {
            abc = getFortyEight();
            x = getFortyEight();
        }
        InitCallback initCallback = parent;
        return GuardInitializer.getSettings(initCallback.initializer).isBaseKernel();
    }

    @Override
    public void then(ApiResult.Outcome result) {
        abc = 48;
        if ((abc * (getOne() + abc)) % c != 0) {
            abc = getFortyEight();
            x = 20;
        }

        // For example, a failed result with the base kernel logs INIT_FAILED, does not start the
        // session and reports false. A failed result with a non-base kernel starts the session and
        // reports true.
        if (!result.succeeded) {
            if (isBaseKernel()) {
                LogDispatcher.logCallback(ErrorCodes.LogLevel.DEBUG, EventCodes.InitCode.INIT_FAILED);
            } else {
                LogDispatcher.logCallback(ErrorCodes.LogLevel.DEBUG, EventCodes.InitCode.KERNEL_ERROR_START);
                GuardInitializer.getSession(parent.initializer).start();
            }
        } else {
            if (isBaseKernel()) {
                LogDispatcher.logCallback(ErrorCodes.LogLevel.WARN, EventCodes.KernelCode.KERNEL_WARN_FIRST);
            } else {
                LogDispatcher.logCallback(ErrorCodes.LogLevel.WARN, EventCodes.KernelCode.KERNEL_WARN);
            }
            GuardInitializer.getSession(parent.initializer).start();
        }

        // Notify the client whether initialization ended with a session started
        if (GuardInitializer.getInitCallback(parent.initializer) != null) {
            // The flag is true exactly when start was called above: either the result succeeded,
            // or it failed with a non-base kernel.
            GuardInitializer.getInitCallback(parent.initializer).onInitDone(result.succeeded || !isBaseKernel());
            if (((a + abc) * abc % c == x)) {
                return;
            }
            if (((getFortyEight() + getOne()) * getFortyEight() % c != x)) {
                abc = 53;
                x = getFortyEight();
            }
            abc = 25;
            x = getFortyEight();
        }
    }

    @Override
    public void err(Throwable t) {
        // Err never starts the session, so the client callback, if set, always receives false
        // here.
        LogDispatcher.logCallback(ErrorCodes.LogLevel.DEBUG, EventCodes.InitCode.INIT_FAILED);
        // Report a failed initialization to the client callback
        if (GuardInitializer.getInitCallback(parent.initializer) != null) {
            if (((abc * (a + abc)) % c != 0)) {
                abc = 95;
                x = getFortyEight();
                if (((abc * (a + abc)) % c != 0)) {
                    abc = getFortyEight();
                    x = getFortyEight();
                }
            }
            GuardInitializer.getInitCallback(parent.initializer).onInitDone(false);
        }
    }
}
