// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a probe that answers keys (parseToken) with a result.
package app.core;

public abstract class ArgumentParser {
    public final String name;

    public ArgumentParser(String name) {
        this.name = name;
    }

    public abstract boolean isInteractive();

    public abstract ResultValue parseToken(String key);
}
