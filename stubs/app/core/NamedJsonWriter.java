// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a probe result that writes the value it wraps.
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public class NamedJsonWriter implements ResultValue {
    private final JsonWritable value;

    public NamedJsonWriter(JsonWritable value) {
        this.value = value;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException {
        value.writeTo(writer);
    }
}
