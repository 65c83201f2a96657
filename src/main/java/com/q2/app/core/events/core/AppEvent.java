/*
 * Holds a name and a detail message; setName can replace the name later, while the message is
 * fixed at construction.
 */
package com.q2.app.core.events.core;

public class AppEvent {

    private String name;
    private String detailMessage;

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getName() {
        return name;
    }

    public AppEvent(String name, String detailMessage) {
        setName(name);
        this.detailMessage = detailMessage;
    }

    public void setName(String name) {
        this.name = name;
    }

}
