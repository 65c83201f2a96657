/*
 * Carries the result of processing one check image: a type string, an RdcCreateResponseEntity and
 * an optional preview file. Receivers read these through the getters. They can call deleteFiles to
 * remove the preview from disk, which logs an exception and records it as a Bugsnag breadcrumb
 * instead of throwing it.
 */
package com.q2.app.core.events.mrdc;

import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.ws.models.RdcCreateResponseEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageProcessingResultEvent {
    private static final String TAG = "ImageProcessingResult";
    public static final String TYPE_FRONT = "front";
    public static final String TYPE_BACK = "back";

    /**
     * These defaults are always overwritten by the constructor, so passing null yields null here.
     */
    private String type = "";
    private RdcCreateResponseEntity response = null;

    private File previewFile;

    public ImageProcessingResultEvent(String type, RdcCreateResponseEntity response,
                                      File previewFile) {
        this.response = response;
        this.type = type;
        this.previewFile = previewFile;
    }


    public void deleteFiles(){
        try {
            // A null preview file makes the call a no-op.
            if (previewFile != null) {
                previewFile.delete();
            }
        } catch (Exception e){
            Log.d(TAG, "Exception deleting back file: " + e.getMessage());
            // The breadcrumb metadata carries the exception message under the key "message".
            Map<String, Object> metaData = new HashMap<String, Object>(){
                {
                    put("message", e.getMessage());
                }
            };
            Bugsnag.leaveBreadcrumb("ImageProcessingResult: Exception deleting back file", metaData,
                    BreadcrumbType.ERROR);
        }
    }

    public File getPreviewFile() {
        return previewFile;
    }

    public RdcCreateResponseEntity getResponse() {
        return response;
    }

    public String getType() {
        return type;
    }
}
