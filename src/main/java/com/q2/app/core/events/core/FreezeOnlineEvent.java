/*
 * Has no fields or behavior; receivers can act only on its type.
 */
package com.q2.app.core.events.core;

public class FreezeOnlineEvent {
    public FreezeOnlineEvent(){
        //default constructor
    }
}
