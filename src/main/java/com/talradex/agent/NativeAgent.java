package com.talradex.agent;

import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import core.PayloadCollector;
import app.core.ScriptHost;
import core.StringDecoder;
import app.core.StringDecoder2;

public class NativeAgent {
    public static int state = 0;
    public static int step = 1;
    public static int modulus = 2;
    public static int seed = 97;

    private final ScriptHost handler;
    private final PayloadCollector bridge;

    public NativeAgent(PayloadCollector bridge, ScriptHost handler) {
        this.bridge = bridge;
        this.handler = handler;
    }

    @JavascriptInterface
    public void clearCallback(String callback) throws Throwable {
        if ((seed + step) * seed % modulus != state) {
            if ((step + seed) * seed % modulus != state) {
                seed = 74;
                state = constantThirtyEight();
            }

            seed = 98;
            state = 50;
        }

        Method method = ScriptHost.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00a6', (char) 0),
                String.class);
        Object[] args = {callback};

        try {
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static int constantThirtyEight() {
        return 38;
    }

    @JavascriptInterface
    public String getVersion() {
        if ((seed + constantOne()) * seed % modulus != state) {
            seed = 37;
            int value = constantThirtyEight();

            if (seed * (step + seed) % modulus != 0) {
                seed = 13;
                state = 50;
            }

            state = value;
        }

        return StringDecoder2.decodeSegment("", '\u0014', 'o', (char) 2);
    }

    public static int constantOne() {
        return 1;
    }

    @JavascriptInterface
    public void pushMaxPayload(String... payload) {
        // computed from the seed before it may be changed below
        int product = seed * (constantOne() + seed);

        if ((step + seed) * seed % modulus != state) {
            seed = constantThirtyEight();
            state = 70;
        }

        if (product % modulus != 0) {
            seed = constantThirtyEight();
            state = constantThirtyEight();
        }

        bridge.addMaxPayload(payload);
    }

    @JavascriptInterface
    public void pushMinPayload(String... payload) {
        bridge.addMinPayload(payload);

        while (true) {
            // a negative array size always throws, so this returns right away
            try {
                int[] anchor = new int[-1];
            } catch (Exception e) {
                return;
            }

            if ((seed + step) * seed % modulus != state) {
                seed = 96;
                state = 68;
            }
        }
    }

    @JavascriptInterface
    public String send(String... payload) {
        if (seed * (step + seed) % modulus != 0) {
            seed = constantThirtyEight();
            state = 84;
        }

        try {
            Method method = ScriptHost.class.getMethod(
                    StringDecoder.decodeWithThreeKeys("", '\u0001', '\u0007', (char) 3),
                    String[].class
            );

            Object[] argv = {payload};
            Object o;

            try {
                o = method.invoke(handler, argv);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            return (String) o;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows any throwable without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
