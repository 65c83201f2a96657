// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the handler LogDispatcher hands each LogEntry to; it passes them to the logger APIGuard installs (a GuardLogger).
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LogHandlerProvider {
    private static volatile ErrorCodes logger;
    private static Handler handler;

    private LogHandlerProvider() {
    }

    public static void setLogger(ErrorCodes target) {
        logger = target;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    ErrorCodes target = logger;
                    if (target != null && message.obj instanceof LogEntry) {
                        target.log((LogEntry) message.obj);
                    }
                }
            };
        }
        return handler;
    }
}
