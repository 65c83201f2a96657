// Stand-in for the API-protection SDK's facade (com.talradex.APIGuard; vendor code, not in the tree and not served).
// It contacts no server: initialize loads the bundled configuration and runs the tree's init chain (InitCallback,
// InitRetryCallback), transformRequest adds the tree's probe results (display, battery, signatures) and the session
// token as headers, parseResponse keeps the token a response hands back (TokenStore). The header names are this
// stand-in's own.
package com.talradex;

import android.app.Application;
import android.util.JsonWriter;

import com.talradex.state.ApplicationContext;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import app.core.ArgumentParser;
import app.core.BatteryProbe;
import app.core.CoreLoader;
import app.core.DisplayInfoProvider;
import app.core.ErrorCodes;
import app.core.GuardInitializer;
import app.core.GuardLogger;
import app.core.InitCallback;
import app.core.LogDispatcher;
import app.core.LogHandlerProvider;
import app.core.PauseListener;
import app.core.Settings;
import app.core.SignatureCollector;
import app.core.TokenStore;

public class APIGuard {
    public static final String SIGNALS_HEADER = "X-Guard-Signals";
    public static final String TOKEN_HEADER = "X-Guard-Token";

    public interface Callback {
        void log(String message);
    }

    public interface InitializationCallback extends Callback {
        void checkCertificates(List<Certificate> certificates, String host) throws IOException;

        void onInitializationSuccess();

        void onInitializationFailure(String reason);
    }

    private volatile GuardInitializer initializer;
    private Application application;

    // logLevel picks an ErrorCodes.LogLevel by its place (0 = ERROR ... 4 = VERBOSE).
    public void initialize(Application application, InitializationCallback callback, int configRes, int logLevel, String environment) {
        this.application = application;
        ApplicationContext.set(application);
        ErrorCodes.LogLevel[] levels = ErrorCodes.LogLevel.values();
        ErrorCodes.LogLevel level = levels[Math.max(0, Math.min(logLevel, levels.length - 1))];
        LogDispatcher.setMinLevel(level);
        LogHandlerProvider.setLogger(new GuardLogger(callback));
        GuardInitializer initializer = new GuardInitializer(new PauseListener(), callback);
        this.initializer = initializer;
        InitCallback loaded = new InitCallback(initializer, callback, application, application);
        try {
            Settings.setInstance(new Settings(CoreLoader.load(application, configRes), level));
        } catch (Exception e) {
            loaded.onFailure(e.toString());
            return;
        }
        loaded.onSuccess();
    }

    public void transformRequest(AGRequest request) {
        GuardInitializer current = initializer;
        if (current == null || current.getState() != AGState.APIGuardStateReady) {
            return;
        }
        StringWriter signals = new StringWriter();
        try (JsonWriter json = new JsonWriter(signals)) {
            json.beginArray();
            write(json, new DisplayInfoProvider(() -> application.getResources().getDisplayMetrics()), 3);
            write(json, new BatteryProbe(application), 6);
            write(json, new SignatureCollector(application), 1);
            json.endArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        request.getHeaders().put(SIGNALS_HEADER, signals.toString());
        String token = TokenStore.getInstance().getLabel();
        if (!token.isEmpty()) {
            request.getHeaders().put(TOKEN_HEADER, token);
        }
    }

    // A probe answers the keys "0", "1", ... (its cases); the names it compares them with stay hidden.
    private static void write(JsonWriter json, ArgumentParser probe, int keys) throws IOException {
        for (int key = 0; key < keys; key++) {
            probe.parseToken(Integer.toString(key)).writeTo(json);
        }
    }

    public void parseResponse(AGResponse response) {
        for (Map.Entry<String, String> header : response.getHeaders().entrySet()) {
            if (TOKEN_HEADER.equalsIgnoreCase(header.getKey())) {
                TokenStore.getInstance().setToken(header.getValue());
            }
        }
    }
}
