/*
 * Response holding an audit id, an error code, an exception message and one SmartData whose string
 * fields carry content, size, target and campaign details.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

public class AdDetails {

    public long auditId;
    public int errorReturnCode;
    public String exceptionMessage;
    public SmartData data;

    /**
     * Sets defaults so nothing starts null: zeros, an empty message and a new SmartData.
     */
    public AdDetails(){
        auditId= 0;
        errorReturnCode = 0;
        exceptionMessage = "";
        data = new SmartData();
    }

    /**
     * SmartData is a non-static inner class, so each instance is bound to an enclosing AdDetails;
     * the constructor above creates it through that instance.
     */
    public class SmartData{

        public String aba;
        public String alignment;
        public String campaignName;
        public String contentData;
        public String contentType;
        public String endDate;
        public String height;
        public String id;
        /**
         * ids is a raw ArrayList, so the compiler does not check the type of its elements.
         */
        public ArrayList ids;
        public String md5Hash;
        public String messageName;
        public String shortName;
        public String targetNewWindow;
        public String targetUrl;
        public String width;

        /**
         * Every string starts empty and ids starts as an empty list.
         */
        public SmartData(){
            aba = "";
            alignment = "";
            campaignName = "";
            contentData = "";
            contentType = "";
            endDate = "";
            height = "";
            id = "";
            ids = new ArrayList();
            md5Hash = "";
            messageName = "";
            shortName = "";
            targetNewWindow = "";
            targetUrl = "";
            width = "";
        }
    }
}
