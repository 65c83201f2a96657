/*
 * Has no fields, so receivers can tell it apart only by its class.
 */
package com.q2.app.core.events.core;

public class BackButtonPressedEvent {
    public BackButtonPressedEvent(){
        //default
    }
}
