// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// keeps the payloads the page's script pushes through NativeAgent.
package core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayloadCollector {
    public final List<String> maxPayload = new ArrayList<>();
    public final List<String> minPayload = new ArrayList<>();

    public synchronized void addMaxPayload(String... payload) {
        maxPayload.addAll(Arrays.asList(payload));
    }

    public synchronized void addMinPayload(String... payload) {
        minPayload.addAll(Arrays.asList(payload));
    }
}
