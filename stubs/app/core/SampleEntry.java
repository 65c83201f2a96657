// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// one reading of a one-value sensor (value, accuracy, time).
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public class SampleEntry implements ResultValue {
    private final float value;
    private final int accuracy;
    private final long time;

    public SampleEntry(float value, int accuracy, long time) {
        this.value = value;
        this.accuracy = accuracy;
        this.time = time;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginArray().value(value).value(accuracy).value(time).endArray();
    }
}
