package com.q2.app.core.models;

/**
 * A link of the login screen's footer or secondary list, as the settings give it: the text shown,
 * the path it opens and how ("subPage", "main", "phone", "popup").
 */
public class DynamicItem {
    private String title;
    private String path;
    private String action;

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
