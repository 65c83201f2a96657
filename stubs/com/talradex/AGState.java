// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the states of initialization.
package com.talradex;

public enum AGState {
    APIGuardStateReady, APIGuardStateFailed
}
