// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the object NativeAgent calls by reflection under hidden method names; those names stay hidden, so it has no members here.
package app.core;

public class ScriptHost {
}
