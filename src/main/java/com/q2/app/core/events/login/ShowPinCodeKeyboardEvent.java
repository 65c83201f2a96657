/*
 * Has no fields, so receivers can tell it apart only by its class.
 */
package com.q2.app.core.events.login;

public class ShowPinCodeKeyboardEvent {
    public ShowPinCodeKeyboardEvent(){
        //default
    }
}
