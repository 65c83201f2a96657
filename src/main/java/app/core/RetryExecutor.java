package app.core;

import android.os.Build;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryExecutor<TaskResult> {

    public static final int OPTION_TWO = 2;
    public static final int OPTION_ONE = 1;
    private final int maxRetries;
    private final int threadCount = OPTION_ONE;
    private final int timeoutSeconds;
    private final Object lock = new Object();

    private ExecutorService executor = Executors.newFixedThreadPool(threadCount);

    public RetryExecutor() {
        this(OPTION_ONE, OPTION_TWO);
    }
    public RetryExecutor(int timeoutSeconds , int maxRetries) {
        if(Build.VERSION.SDK_INT < 24)
            timeoutSeconds *= OPTION_TWO;
        this.timeoutSeconds = timeoutSeconds;
        this.maxRetries = maxRetries;
    }

    // Each attempt that fails or yields null recreates the executor and doubles the timeout.
    public TaskResult runWithRetry(TimedCallable<TaskResult> task) {
        synchronized (lock) {
            int attempts = maxRetries; int timeout = timeoutSeconds; TaskResult result = null;
            while (attempts > 0) {
                Future<TaskResult> future = executor.submit(task);
                try {
                    try {
                        LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '0', 'K', '\u0003') + timeout);
                        result = future.get(timeout, TimeUnit.SECONDS);
                    } catch (ExecutionException ex) {
                        LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.EXECUTION_FAILED);
                        if(!future.isDone()){
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", 'I', 'e', '\u0002'));
                            future.cancel(true);
                        }
                        if(result == null) {
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '\u00a2', '\u0004'));
                            executor.shutdownNow();
                            executor = Executors.newFixedThreadPool(threadCount);
                            timeout *= OPTION_TWO;
                            if (--attempts > 0) LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.RETRYING);
                        }
                        continue;
                    } catch (InterruptedException ex) {
                        LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.INTERRUPTED);
                        if(!future.isDone()){
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", 'A', '\u0005'));
                            future.cancel(true);
                        }
                        if(result == null) {
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", 'y', '\u0005'));
                            executor.shutdownNow();
                            executor = Executors.newFixedThreadPool(threadCount);
                            timeout *= OPTION_TWO;
                            if (--attempts > 0) LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.RETRYING);
                        }
                        continue;
                    } catch (TimeoutException ex) {
                        LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.TIMED_OUT);
                        if(!future.isDone()){
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '\u00ab', '\u0001'));
                            future.cancel(true);
                        }
                        if(result == null) {
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '~', '\u0004'));
                            executor.shutdownNow();
                            executor = Executors.newFixedThreadPool(threadCount);
                            timeout *= OPTION_TWO;
                            if (--attempts > 0) LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.RETRYING);
                        }
                        continue;
                    } catch (Throwable ex){
                        LogDispatcher.post(ErrorCodes.LogLevel.EVENT, Errors.Callback.UNEXPECTED_ERROR, ex.toString());
                        if(!future.isDone()){
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '\u00d1', '\u00a8', '\u0002'));
                            future.cancel(true);
                        }
                        if(result == null) {
                            LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", 'K', 'M', '\u0002'));
                            executor.shutdownNow();
                            executor = Executors.newFixedThreadPool(threadCount);
                            timeout *= OPTION_TWO;
                            if (--attempts > 0) LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.RETRYING);
                        }
                        continue;
                    }
                } catch (Throwable failure) {
                    // A handler failed: release the attempt before passing the error on.
                    if(!future.isDone()){
                        LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '\u00aa', '\u0005'));
                        future.cancel(true);
                    }
                    if(result == null) {
                        LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '"', '\u00cc', '\u0001'));
                        executor.shutdownNow();
                        executor = Executors.newFixedThreadPool(threadCount);
                        if (--attempts > 0) LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.RETRYING);
                    }
                    throw failure;
                }

                if (result != null) {
                    if(!future.isDone()){
                        LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", ')', '\u0000'));
                        future.cancel(true);
                    }
                    return result;
                }
                if(!future.isDone()){
                    LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '\u00fa', 'S', '\u0001'));
                    future.cancel(true);
                }
                LogDispatcher.logMessage(ErrorCodes.LogLevel.VERBOSE, StringDecoder2.decode("", '\r', 'a', '\u0000'));
                executor.shutdownNow();
                executor = Executors.newFixedThreadPool(threadCount);
                timeout *= OPTION_TWO;
                if (--attempts > 0) LogDispatcher.logCallback(ErrorCodes.LogLevel.EVENT, Errors.Callback.RETRYING);
            }

            return result;
        }
    }
}
