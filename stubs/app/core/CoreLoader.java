// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// loads the SDK configuration bundled as a raw resource (JSON); no kernel or configuration is downloaded.
package app.core;

import android.content.Context;

import com.talradex.domain.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CoreLoader {
    private CoreLoader() {
    }

    public interface InitListener {
        void onSuccess();

        void onFailure(String reason);
    }

    public static Config load(Context context, int configRes) throws IOException, JSONException {
        try (InputStream in = context.getResources().openRawResource(configRes)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[ConfigConstants.bufferSize];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            return new Config(json.optLong("updateTimeout", ConfigConstants.minuteMillis));
        }
    }
}
