/*
 * Relays activity pause and resume events to two listeners. A pause posts a task to the handler
 * from WorkerThread, and that task calls the owner's onPaused and then PauseNotifier's
 * notifyPaused; a resume calls the reporter's onResumed directly, on the thread that delivered the
 * callback. The static counters are shared by every instance and by the pause task, and the
 * arithmetic checks on them only rewrite those fields without changing which listener is called.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

public class GuardLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final PauseListener owner;
    private final ResumeListener reporter;
    public static int counterB = 10;
    public static int stateC;
    public static int stateD = 1;
    public static int modulusA = 2;
    // Constructor
    public GuardLifecycleCallbacks(PauseListener owner, ResumeListener reporter) {
        this.owner = owner;
        this.reporter = reporter;
    }

    public static int two() {
        return 2;
    }

    /**
     * Static accessor the pause task uses to reach the owner; the counter checks before the return
     * only touch static fields, and the result is always the owner stored in the given instance.
     */
    public static PauseListener getOwner(GuardLifecycleCallbacks callbacks) {
        int counter = counterB;
        // With the starting values stateD 1 and counterB 10, (1 + 10) * 10 = 110 and 110 % 2 = 0,
        // which equals zero(), so a first call skips the branch.
        if ((stateD + counter) * counter % modulusA != zero()) {
            int counterAgain = counterB;
            if ((stateD + counterAgain) * counterAgain % modulusA != stateC) {
                counterB = seventyFour();
                stateC = seventyFour();
            }
            counterB = seventyFour();
            stateC = 52;
        }
        return callbacks.owner;
    }

    public static int one() {
        return 1;
    }

    public static int zero() {
        return 0;
    }

    public static int seventyFour() {
        return 74;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A local class lets run() reach this instance through GuardLifecycleCallbacks.this; its
        // static fields belong to the task class, not to the outer callbacks.
        class PauseTask implements Runnable {
            public static int modulusB = 2;
            public static int runCounter = 12;
            public static int runState = 1;
            public static int runStateB;

            public static int twentyNine() {
                return 29;
            }

            @Override
            public void run() {
                // The owner hears of the pause before PauseNotifier.notifyPaused is called.
                getOwner(GuardLifecycleCallbacks.this).onPaused();
                PauseNotifier.getInstance().notifyPaused();
                int counter = runCounter;
                if ((runState + counter) * counter % modulusB != runStateB) {
                    runCounter = twentyNine();
                    runStateB = 81;
                }
            }
        }
        Handler booble = WorkerThread.getHandler();
        PauseTask task = new PauseTask();
        int counter = counterB;
        if ((stateD + counter) * counter % modulusA != stateC) {
            counterB = 35;
            stateC = seventyFour();
        }
        // Posting moves both listener calls to the worker handler's thread instead of running them
        // on the thread that delivered the pause.
        booble.post(task);
        try {
            // the negative size always throws, so the handler below runs
            while (true) {
                int[] probe = new int[-1];
            }
        } catch (Exception e) {
            counterB = 59;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int counter = counterB;
        if ((stateD + counter) * counter % modulusA != stateC) {
            counterB = seventyFour();
            stateC = 62;
        }
        try {
            // the null dereference always throws, so the handler below runs
            while (true) {
                ((String) null).length();
            }
        } catch (Exception e) {
            // The reporter is told of the resume synchronously, unlike the posted pause path.
            reporter.onResumed();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and stopped only update the static fields and call no listener; here 74 * (1 +
        // 74) = 5550 is even, so with the starting stateD of 1 the field stays 1.
        int value = seventyFour();
        if (value * (stateD + value) % two() != 0) {
            stateD = 54;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int counter = counterB;
        if (counter * (stateD + counter) % modulusA != 0) {
            counterB = 11;
            stateC = 18;
        }
    }
}
