/*
 * Picks which detected barcode the tracker follows. Among the items in each frame, the one whose
 * bounding box has the largest area is chosen. The base FocusingProcessor then routes that item's
 * updates to the single tracker given at construction.
 */
package com.q2.app.core.qr_code;

import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.FocusingProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class QrFocusingProcessor extends FocusingProcessor<Barcode> {

    public QrFocusingProcessor(Detector<Barcode> detector, Tracker<Barcode> tracker) {
        super(detector, tracker);
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        super.receiveDetections(detections);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public int selectFocus(Detector.Detections<Barcode> detections) {
        // Returns the key, not the position, of the winner. Example: boxes of 100 by 50 and 80 by
        // 80 give areas of 5000 and 6400, so the second wins. Ties keep the earlier item, and if
        // no box has a positive area the result stays 0.
        int selectedIdx = 0;
        SparseArray<Barcode> items = detections.getDetectedItems();
        if (items.size() > 0) {
            int largestSize = 0;
            for (int i = 0; i < items.size(); i++) {
                int size;
                Rect rec = items.valueAt(i).getBoundingBox();
                size = (rec.bottom - rec.top) * (rec.right - rec.left);
                if (size > largestSize) { // new larger focus area
                    selectedIdx = items.keyAt(i);
                    largestSize = size;
                }
            }
        }
        return selectedIdx;
    }
}
