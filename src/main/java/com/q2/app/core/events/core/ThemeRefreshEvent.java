/*
 * Public mutable flag; the no-argument constructor leaves isThemeChange false, and the other
 * constructor sets it directly.
 */
package com.q2.app.core.events.core;

public class ThemeRefreshEvent {
    public boolean isThemeChange = false;
    public ThemeRefreshEvent(){
        //default constructor
    }

    public ThemeRefreshEvent(boolean isThemeChange) {
        this.isThemeChange = isThemeChange;
    }
}
