/*
 * Envelope holding a list of push records under data; unlike the other envelopes, auditId and
 * expectedWaitTime are strings here.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PushWrapperEntity {
    public String auditId = "";
    public String endUserMessage = "";
    public int errorReturnCode = 0;
    public String exceptionMessage = "";
    public String expectedWaitTime = "";
    public ArrayList<PushResponseEntity> data = new ArrayList<>();
}
