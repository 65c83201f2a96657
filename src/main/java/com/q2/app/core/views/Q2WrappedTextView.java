package com.q2.app.core.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * Text view whose measured width is reduced to the width of its longest line, so that wrapped text
 * does not keep the full horizontal space allocated to it.
 */
public class Q2WrappedTextView extends Q2TextView {
    public Q2WrappedTextView(Context context) {
        super(context);
    }

    public Q2WrappedTextView(Context context, String resourcePtr) {
        super(context, resourcePtr);
    }

    public Q2WrappedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Q2WrappedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 for a layout with no lines.
     */
    private float getMaxLineWidth(Layout layout) {
        int lineCount = layout.getLineCount();
        float maxLineWidth = 0;

        // only change max width if new width is larger
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > maxLineWidth) {
                maxLineWidth = layout.getLineWidth(i);
            }
        }

        return maxLineWidth;
    }

    private void setWidthToWidthOfLargestLine() {
        Layout layout = getLayout();
        if (layout != null) { // null check
            // Rounds up so the widest line is never clipped; for example, 120.3 plus 8 and 8 of
            // padding gives 137. The height is kept as measured.
            setMeasuredDimension((int) Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout is built during the normal measure pass, so that pass must run before the
        // width is narrowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // first measure dimensions as usual to get width and height
        setWidthToWidthOfLargestLine();
    }
}
