// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the result of a probe, written as JSON.
package app.core;

public interface ResultValue extends JsonWritable {
}
