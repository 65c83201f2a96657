/*
 * Checks which barcode the focusing processor picks from a set of detections, building QR barcodes
 * with square corner boxes so that each box size is known.
 */
package com.q2.app.core.qr_code;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrFocusingProcessorTest {

    /**
     * The corners run clockwise from the top-left, so the box spans side by side pixels from
     * (left, top).
     */
    private static Barcode square(String value, int left, int top, int side) {
        Point[] corners = {new Point(left, top), new Point(left + side, top),
                new Point(left + side, top + side), new Point(left, top + side)};
        return new Barcode(Barcode.QR_CODE, value, value, Barcode.TEXT, corners,
                null, null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void focusesOnTheBarcodeWithTheLargestBox() {
        // This detector finds nothing; the test calls selectFocus directly, so frames never pass
        // through it.
        Detector<Barcode> detector = new Detector<Barcode>() {
            @Override
            public SparseArray<Barcode> detect(Frame frame) {
                return new SparseArray<>();
            }
        };
        QrFocusingProcessor processor = new QrFocusingProcessor(detector, new Tracker<Barcode>() { });

        SparseArray<Barcode> items = new SparseArray<>();
        // The sides are 10, 40 and 20, giving areas 100, 1600 and 400, so "large" at key 7 should
        // win wherever it sits in the array.
        items.put(3, square("small", 0, 0, 10));
        items.put(7, square("large", 50, 50, 40));
        items.put(9, square("medium", 100, 0, 20));

        // The expected result is the detection's key, not its position in the array; with no
        // detections the result is 0.
        assertEquals(7, processor.selectFocus(new Detector.Detections<>(items, null, true)));
        assertEquals(0, processor.selectFocus(new Detector.Detections<>(new SparseArray<>(), null, true)));
    }
}
