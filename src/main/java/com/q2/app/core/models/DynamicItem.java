package com.q2.app.core.models;

/**
 * A link under the login form, from the settings lists "footer" and "secondaryRoutes": its text,
 * its target (a route, phone number or URL) and the action that opens it ("subPage", "main",
 * "phone" or "popup").
 */
public class DynamicItem {
    private String title;
    private String path;
    private String action;

    /**
     * No checks: any of the three may be null. The action decides how path is read, e.g. as a
     * phone number for "phone".
     */
    public DynamicItem(String title, String path, String action) {
        this.title = title;
        this.path = path;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getAction() {
        return action;
    }
}
