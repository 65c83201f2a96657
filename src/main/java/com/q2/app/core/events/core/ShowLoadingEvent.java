package com.q2.app.core.events.core;

/**
 * Both constructors replace the false default, so passing null leaves show null and unboxing it
 * throws.
 */
public class ShowLoadingEvent {
    private Boolean show = false;
    private String extraMessage;

    public String getExtraMessage() {
        return extraMessage;
    }

    public Boolean getShow() {
        return show;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    /**
     * Simple constructor to show or hide the loading indicator.
     * @param show boolean property to show
     */
    public ShowLoadingEvent(Boolean show) {
        setShow(show);
    }

    /**
     * Using this constructor shows or hides a loading indicator overlay with an extra message
     * @param show Boolean variable to show indicator
     * @param extraMessage String message to show with spinner
     */
    public ShowLoadingEvent(Boolean show, String extraMessage) {
        this.show = show;
        this.extraMessage = extraMessage;
    }
}
