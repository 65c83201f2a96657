// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a value that writes itself as JSON.
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    void writeTo(JsonWriter writer) throws IOException;
}
