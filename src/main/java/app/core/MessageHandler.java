/*
 * Hands each looper message whose obj is a DispatchEvent to the shared EventDispatcher, and drops
 * messages whose obj is null.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

    public static int limit = 65, step = 1, counter = 0, modulus = 2;

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast throws ClassCastException when obj holds any other type.
        DispatchEvent data = (DispatchEvent) msg.obj;
        if (data == null) {
            return;
        }
        EventDispatcher.getInstance().dispatch(data);
    }
}
