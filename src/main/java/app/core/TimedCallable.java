package app.core;

import android.annotation.SuppressLint;

import java.util.concurrent.Callable;

public class TimedCallable<TaskResult> implements Callable<TaskResult> {
    private String name;
    private Callable<TaskResult> task;
    public static int guardA = 1;
    public static int guardB = 2;
    public static int guardC = 81;

    public TimedCallable(Callable<TaskResult> task, String name) {
        this.task = task;
        this.name = name;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantFortyNine() {
        return 49;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public TaskResult call() throws Exception {
        TaskResult call;
        long startTime;
        if (Settings.getInstance().getLevel().compareTo(ErrorCodes.LogLevel.DEBUG) >= 0) {
            startTime = System.currentTimeMillis();
            if (guardC * (guardA + guardC) % guardB != 0) {
                guardC = constantFortyNine();
                guardA = constantFortyNine();
            }
            call = this.task.call();
            LogDispatcher.post(ErrorCodes.LogLevel.DEBUG, Messages.Tags.TIMING, String.format(StringDecoder.decodeKeyed("", '\u0012', '\u00fa', '\u0001'), this.name, Long.valueOf(System.currentTimeMillis() - startTime)));
        } else {
            call = this.task.call();
        }
        if (constantFortyNine() * (guardA + constantFortyNine()) % constantTwo() != 0) {
            guardC = 59;
            guardA = constantFortyNine();
        }
        return call;
    }
}
