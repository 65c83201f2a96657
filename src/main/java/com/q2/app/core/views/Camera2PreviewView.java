/*
 * Sizes a TextureView to the aspect ratio set through setAspectRatio, which triggers a new layout
 * pass so that onMeasure shrinks one side of the given space to match.
 */
package com.q2.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Camera preview surface that keeps the width:height ratio of the chosen capture size, fitting inside the space
 * it is given.
 */
public class Camera2PreviewView extends TextureView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public Camera2PreviewView(Context context) {
        this(context, null);
    }

    public Camera2PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A ratio of zero, its initial value, means no ratio is set yet, so the view takes the
        // whole space.
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            // The width is the limit, e.g. 4:3 in 1080x1920: 1920*4/3=2560 exceeds 1080, giving
            // 1080x810 (integer division truncates).
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
