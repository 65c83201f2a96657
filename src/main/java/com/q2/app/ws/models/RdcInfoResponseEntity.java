/*
 * Response envelope of status and message fields around an RdcDataEntity payload; every field
 * starts non-null.
 */
package com.q2.app.ws.models;

public class RdcInfoResponseEntity {
    public String auditId = "";
    public String endUserMessage = "";
    public int errorReturnCode = 0;
    public String exceptionMessage = "";
    public String expectedWaitTime = "";
    public RdcDataEntity data = new RdcDataEntity();
}
