/*
 * Holder for one ad: image, click target, tracking endpoint and payloads, display interval in
 * milliseconds, and the impression flag.
 */
package com.q2.q2_ui_components.widgets.q2ad;

public class Q2AdModel {
    public String imageId = "";
    public String imageSrc = "";
    public String targetUrl = "";
    public String apiUrl = "";
    public String dataImpressionEscaped = "";
    public String dataClickEscaped = "";
    public long AdInterval;
    public Boolean hasBeenImpressed = false;

}
