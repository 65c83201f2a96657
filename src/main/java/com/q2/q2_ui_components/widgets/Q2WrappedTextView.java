/*
 * Q2TextView that, after normal measuring, narrows its measured width to the widest laid-out line
 * plus the left and right compound padding, so wrapped text takes only the room its longest line
 * needs. The constructors only pass through to Q2TextView.
 */
package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class Q2WrappedTextView extends Q2TextView {
    public Q2WrappedTextView (Context context){
        super(context);
    }

    public Q2WrappedTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Q2WrappedTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Q2WrappedTextView (Context context, String fontAsset) {
        super(context, fontAsset);
    }

    /**
     * Returns 0 for a layout with no lines; line widths 120.4, 98 and 131.2 give 131.2.
     */
    private float getMaxLineWidth(Layout layout) {
        float maxLineWidth = 0.0f;
        int lines = layout.getLineCount();
        for(int i = 0; i < lines; i++) {
            if (layout.getLineWidth(i) > maxLineWidth) {
                maxLineWidth = layout.getLineWidth(i);
            }
        }
        return maxLineWidth;
    }

    private void setWidthToWidthOfLargestLine(){
        Layout layout = getLayout();
        // getLayout is null before a layout exists; the width measured by super then stays.
        if ( layout != null){
            // Rounded up so the widest line is not clipped: 131.2 with paddings 8 and 8 gives 132
            // + 16 = 148.
            int width = (int)Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            setMeasuredDimension(width, getMeasuredHeight());

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Must follow super.onMeasure, which builds the layout and sets the height reused here.
        setWidthToWidthOfLargestLine();
    }
}
