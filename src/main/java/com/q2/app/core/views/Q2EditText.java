package com.q2.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.q2.app.core.R;
import com.q2.app.core.managers.FontManager;

/**
 * Simple extension of the {@link EditText} allowing custom fonts to be assigned to the edit text.
 * This class will identify the font from the layout and apply it to the {@link EditText} instance.
 * <p>
 * Developers can use this class in a layout file as follows:
 * <p>
 * <com.q2.app.core.views.Q2EditText
 * android:id="@+id/q2_text"/>
 */
public class Q2EditText extends EditText {

    /**
     * Default constructor.
     *
     * @param context Instance context
     */
    public Q2EditText(Context context) {

        // Q2EditText applies the same font lookup as Q2Button to an EditText.
        this(context, null);
    }

    /**
     * Adjust the margins of the view.
     *
     * @param left   New left margin
     * @param top    New top margin
     * @param right  New right margin
     * @param bottom New bottom margin
     */
    public void setMargins(int left, int top, int right, int bottom) {

        // Works only after the view has layout params that support margins. Before it is added to
        // a parent, or inside a parent whose params do not, the call has no effect.
        if (this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

            layoutParms.setMargins(left, top, right, bottom);

            this.requestLayout();
        }
    }

    /**
     * Default constructor
     *
     * @param context Instance context
     * @param attrs   Layout file attribute set
     */
    public Q2EditText(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * Default constructor.  This constructor will attempt to create a font instance from the layout.
     *
     * @param context  Current instance context
     * @param attrs    Layout attributes
     * @param defStyle Layout resource properties
     */
    public Q2EditText(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // The layout editor skips the font lookup.
        if (this.isInEditMode()) {
            return;
        }

        // Create styled attributes for the current attribute set.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);

        if (styledAttributes != null) {
            // Index 0 is the only attribute read from Q2CustomTextAttributes.
            String fontName = styledAttributes.getString(0);

            // See if a font name is defined
            if ((fontName == null) || fontName.isEmpty()) {
                // No font exists
                return;
            }

            Typeface font = FontManager.getFont(fontName);
            float textSize = this.getTextSize();
            int typeface = Typeface.NORMAL;

            // Carries the current bold or italic style over to the new font.
            if (this.getTypeface() != null) {
                typeface = this.getTypeface().getStyle();
            }

            if (font != null) {
                this.setTypeface(font, typeface);
            } else {
                // A font that cannot be loaded is only logged; the view keeps its current
                // typeface.
                Log.d("FontText", String.format("Could not create a font from asset: %s", fontName));
            }
        }
    }
}
