// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// an event MessageHandler hands to the EventDispatcher.
package app.core;

public interface DispatchEvent extends Runnable {
}
