/*
 * Pairs a BrowserNavigationView with a show flag; both can be replaced after construction.
 */
package com.q2.app.core.events.core;

import com.q2.app.core.ui.BrowserNavigationView;

public class BrowserNavigationBarToggleEvent {
    /**
     * The constructor always overwrites this false default, so passing null leaves the field null.
     */
    private Boolean show = false;
    private BrowserNavigationView view;

    public BrowserNavigationBarToggleEvent(BrowserNavigationView view, Boolean show) {
        this.view = view;
        this.show = show;
    }

    public Boolean getShow() {
        return show;
    }

    public BrowserNavigationView getView() {
        return view;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public void setView(BrowserNavigationView view) {
        this.view = view;
    }
}
