/*
 * Mutable holder for three download strings: a path, a MIME type and a Content-Disposition value.
 * It can be built whole through the three-argument constructor, or built empty and filled through
 * setters. With the empty constructor, each getter returns null until its setter runs.
 */
package com.q2.app.core.events.network;

/**
 * Event containing information on data to be downloaded
 */
public class DownloadEvent {
    private String path;
    private String mimetype;
    private String contentDisposition;

    public DownloadEvent() {
    }

    public DownloadEvent(String path, String mimetype, String contentDisposition) {
        this.path = path;
        this.mimetype = mimetype;
        this.contentDisposition = contentDisposition;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getPath() {
        return path;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
