/*
 * Measures and places its children in rows, each including the child's margins from its own
 * MarginLayoutParams subclass. onMeasure finds the size of the widest row and the total height of
 * all rows. onLayout then splits the children into rows again, by the width it is actually given,
 * and centres each row. GONE children take no space in either pass.
 */
package com.q2.app.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit; each row is centred horizontally. Used for the login screen's footer links.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width available inside the padding; under UNSPECIFIED the size carries no
        // limit, so wrapping is switched off then.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a child, so a child wider than maxWidth gets
            // a row of its own rather than leaving an empty row. Example: maxWidth 300 and
            // children 120, 120 and 100 wide: 240 + 100 > 300, so the third child starts a second
            // row.
            if (bounded && rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            // The widest row sets the width asked for; resolveSize then fits it to the parent's
            // spec.
            widest = Math.max(widest, rowWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children the height
        // stays 0.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are split here by the final width, with no UNSPECIFIED case, so they can differ
        // from measuring if the final width differs.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int rowStart = 0;
        while (rowStart < getChildCount()) {
            // Find the children of this row and its width and height.
            int rowWidth = 0;
            int rowHeight = 0;
            int rowEnd = rowStart;
            // The loop stops at the first child that does not fit, leaving rowEnd on it so that it
            // starts the next row; GONE children are passed over but still counted.
            for (; rowEnd < getChildCount(); rowEnd++) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // Requiring rowWidth > 0 makes every row take at least one child, so rowStart
                // always advances and the outer loop ends.
                if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                    break;
                }
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // Centres the row: with maxWidth 300 and a row 240 wide, left is the left padding plus
            // 30; Math.max keeps a too-wide child at the left edge.
            int left = getPaddingLeft() + Math.max(0, (maxWidth - rowWidth) / 2);
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += rowHeight;
            rowStart = rowEnd;
        }
    }

    /**
     * These four overrides give every child this class's LayoutParams, so the casts in measuring
     * and layout succeed.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
