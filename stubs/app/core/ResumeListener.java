// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the part of a session that starts and hears when the app resumes.
package app.core;

public class ResumeListener {
    public void start() {
    }

    public void onResumed() {
    }
}
