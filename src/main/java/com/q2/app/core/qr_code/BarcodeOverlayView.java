/*
 * Draws a green outline over the camera preview around whatever rectangle it was last given;
 * callers replace the rectangle through setBoundsRect, which schedules a redraw, and an all-zero
 * rectangle stands for nothing detected.
 */
package com.q2.app.core.qr_code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class BarcodeOverlayView extends View {
    private Rect boundsRect;

    public BarcodeOverlayView(Context context) {
        this(context, new Rect(0,0,0,0));
    }

    public BarcodeOverlayView(Context context, Rect rect) {
        super(context);
        boundsRect = rect;
    }

    public Rect getBoundsRect() {
        return boundsRect;
    }

    /**
     * Draws a rectangle based on the boundsRect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6);
        paint.setAlpha(255);
        try {
            canvas.drawRect(boundsRect, paint);

        } catch (Exception e) {
        }
    }

    /**
     * postInvalidate queues the redraw for the UI thread, so this may be called from a thread
     * other than the UI thread.
     */
    public void setBoundsRect(Rect boundsRect) {
        this.boundsRect = boundsRect;
        // call onDraw
        postInvalidate();
    }
}
