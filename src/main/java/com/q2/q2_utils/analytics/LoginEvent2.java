package com.q2.q2_utils.analytics;

/**
 * The analytics event of one native login attempt: its method, outcome, user and error message.
 */
public class LoginEvent2 extends AnalyticsEvent {

    public LoginEvent2() {
        // Every native login attempt is sent under the single name "login".
        super("login");
    }

    public void withMethod(String method) {
        addParam("method", method);
    }

    public void withSuccess(boolean success) {
        // Stored as the text "true" or "false", since all parameters are strings.
        addParam("success", String.valueOf(success));
    }

    public void withUserId(String userId) {
        addParam("userId", userId);
    }

    public void withLoginErrorMessage(String message) {
        addParam("loginErrorMessage", message);
    }
}
