// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// one reading of a three-axis sensor (x, y, z, accuracy, time).
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public class SensorSample implements ResultValue {
    private final float x;
    private final float y;
    private final float z;
    private final int accuracy;
    private final long time;

    public SensorSample(float x, float y, float z, int accuracy, long time) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.accuracy = accuracy;
        this.time = time;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        writer.beginArray().value(x).value(y).value(z).value(accuracy).value(time).endArray();
    }
}
