/*
 * Integer push-state codes for storage; AWAITING_INITIALIZATION is the unset default.
 */
package com.q2.push.data;

public class PushState {

    public static final int UNDEFINED = -1;
    public static final int AWAITING_INITIALIZATION = 0;
    public static final int ON = 1;
    public static final int REJECTED = 2;
    public static final int DELETED = 3;
}
