// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// takes the results a sensor listener sends.
package app.core;

public interface Receiver<T> {
    void receive(T value);
}
