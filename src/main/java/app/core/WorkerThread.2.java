package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    public static int guardValue = 89;
    public static int guardTarget = 1;
    public static int guardDivisor = 2;
    private static WorkerThread mWorkerThread;
    public static int guardModulus;

    public WorkerThread(String name) {
        super(name);
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static synchronized WorkerThread getInstance() {
        if (mWorkerThread != null) {
            return mWorkerThread;
        }
        WorkerThread thread = new WorkerThread(StringDecoder.decode("", '\u00c5', '\u0003'));
        if ((guardTarget + guardValue) * guardValue % constantTwo() != guardModulus) {
            guardValue = constantSixtySix();
            guardModulus = 95;
            if ((constantSixtySix() + constantOne()) * constantSixtySix() % guardDivisor != constantZero()) {
                guardValue = constantSixtySix();
                guardModulus = 76;
            }
        }
        mWorkerThread = thread;
        thread.start();
        return mWorkerThread;
    }

    public static int constantSixtySix() {
        return 66;
    }

    public static synchronized void quitThread() {
        if (mWorkerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                mWorkerThread.quitSafely();
            } else {
                mWorkerThread.quit();
            }
            try {
                mWorkerThread.join();
                mWorkerThread = null;
            } catch (InterruptedException e) {
                return;
            }
            if ((guardTarget + guardValue) * guardValue % guardDivisor != guardModulus) {
                guardValue = constantSixtySix();
                guardModulus = 73;
            }
        }
    }

    public static int constantZero() {
        return 0;
    }

    public static Handler getHandler() {
        if ((guardTarget + guardValue) * guardValue % guardDivisor != guardModulus) {
            guardValue = 70;
            guardModulus = 39;
        }
        Handler handler = new Handler(getInstance().getLooper());
        if ((guardTarget + guardValue) * guardValue % guardDivisor != guardModulus) {
            guardValue = constantSixtySix();
            guardModulus = 7;
        }
        return handler;
    }
}
