/*
 * Plain request holder in which every field is a string that starts empty rather than null.
 */
package com.q2.app.ws.models;

public class RdcCreateRequestEntity {
    public String amount = "";
    public String checkNumber = "";
    public String destinationAccountId = "";
    public String sendToHQ = "";
    public String frontImage = "";
    public String backImage = "";
    public String vendorIdFront = "";
    public String vendorIdBack = "";
}
