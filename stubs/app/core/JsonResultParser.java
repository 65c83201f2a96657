// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the engine a KeyBundle names; nothing in the tree calls it.
package app.core;

public class JsonResultParser {
}
