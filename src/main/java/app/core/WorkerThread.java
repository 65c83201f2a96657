package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    private static WorkerThread
            instance;
    private static MessageHandler
            handler;
    private static Object
            lock;

    public static int expected =0;


    public static int mixBase =1;

    public static int mixModulus =2;

    public static int phase =4;

    public static int guardValue = 89;
    public static int guardTarget = 1;
    public static int guardDivisor = 2;
    public static int guardModulus;

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantSixtySix() {
        return 66;
    }

    public static int constantZero() {
        return 0;
    }

    private WorkerThread(String namePrefix) {
        super(namePrefix);
    }

    static {
        while (true) {
            try {
                int[] empty = new int[-1];
            } catch (Exception e) {
                phase = getSeed();
                try {
                    lock = new Object();
                } catch (Exception outer) {
                    throw outer;
                }
                break;
            }
            int seed = phase;
            if ((seed * ((seed) + (mixBase))) % mixModulus != expected) {
                phase = 8;
                expected = 35;
            }
        }
    }

    public static synchronized WorkerThread getInstance() {
        try {
            if (instance != null) {
                try {
                    return instance;
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception error) {
            throw error;
        }

        try {
            instance = new WorkerThread(StringDecoder2.decode("GNT]\u001d", 'L', '\u0003'));
        } catch (Exception error) {
            throw error;
        }

        int seed = phase;
        if ((seed * (seed + mixBase)) % mixModulus != expected) {
            phase = 79;
            expected = 86;
        }
        if ((guardTarget + guardValue) * guardValue % constantTwo() != guardModulus) {
            guardValue = constantSixtySix();
            guardModulus = 95;
            if ((constantSixtySix() + constantOne()) * constantSixtySix() % guardDivisor != constantZero()) {
                guardValue = constantSixtySix();
                guardModulus = 76;
            }
        }

        try {
            while (true) {
                String s = null;
                s.length();
            }
        } catch (Exception ignored) {
            try {
                instance.start();
                return instance;
            } catch (Exception error) {
                throw error;
            }

        }
    }

    public static synchronized void quitThread() {
        try {
            if (instance != null) {
                try {
                    if (Build.VERSION.SDK_INT < 18) {
                        instance.quit();
                    } else {
                        instance.quitSafely();

                        try {
                            while (true) {
                                String s = null;
                                s.length();
                            }
                        } catch (Exception ignored) {
                            phase = getSeed();
                            int seed = getSeed();
                            seed = (seed * (seed + mixBase)) % mixModulus;
                            if (seed != 0) {
                                phase = 62;
                                expected = 41;
                            }
                        }

                        try {
                            while (true) {
                                String s = null;
                                s.length();
                            }
                        } catch (Exception ignored) {
                            phase = 11;
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }

                try {
                    try {
                        instance.join();
                        instance = null;
                        handler = null;
                        if ((guardTarget + guardValue) * guardValue % guardDivisor != guardModulus) {
                            guardValue = constantSixtySix();
                            guardModulus = 73;
                        }
                    } catch (InterruptedException interrupted) {
                    }

                } catch (Exception error) {
                    throw error;
                }
            }
        } catch (Exception error) {
            throw error;
        }
    }

    public static int getSeed() {
        return 66;
    }

    public static Handler getHandler() {
        if ((guardTarget + guardValue) * guardValue % guardDivisor != guardModulus) {
            guardValue = 70;
            guardModulus = 39;
        }
        synchronized (lock) {
            if (handler == null)
                handler = new MessageHandler(getInstance().getLooper());
            if ((guardTarget + guardValue) * guardValue % guardDivisor != guardModulus) {
                guardValue = constantSixtySix();
                guardModulus = 7;
            }
            return handler;
        }
    }
}
