package com.q2.app.core.events.nav;

/**
 * This event is fired when a subview closes.
 *
 * @property animated
 * @property animation
 */
public class CloseSubViewEvent {

    /**
     * Defaults give an animated close with animation 1 when the no-arg constructor is used.
     */
    private Boolean animated = true;
    private int animation = 1;

    public CloseSubViewEvent() {
        // no op
    }

    public Boolean getAnimated() {
        return animated;
    }

    /**
     * The stored animation is returned only while animated is true; otherwise 0. This unboxes, so
     * a null animated throws a NullPointerException.
     */
    public int getAnimation() {
        // 0 means no animation
        return animated ? animation : 0;
    }

    public void setAnimated(Boolean animated) {
        this.animated = animated;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    /**
     * Animation keeps its default of 1.
     */
    public CloseSubViewEvent(Boolean animated){
        this.setAnimated(animated);
    }

    public CloseSubViewEvent(Boolean animated, int animation){
        this.setAnimated(animated);
        this.setAnimation(animation);
    }

}
