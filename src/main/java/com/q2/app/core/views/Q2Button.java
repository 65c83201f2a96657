package com.q2.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.q2.app.core.R;
import com.q2.app.core.managers.FontManager;

/**
 * Simple extension of the AppCompatButton allowing custom fonts to be assigned to the button.
 * This class will identify the font from the layout and apply it to the button instance.
 * <p>
 * Developers can use this class in a layout file as follows:
 * <p>
 * <com.q2.app.core.views.Q2Button
 * android:id="@+id/btn_login"/>
 */
public class Q2Button extends AppCompatButton {

    /**
     * Default constructor.
     *
     * @param context Instance context
     */
    public Q2Button(Context context) {

        // Q2Button is the AppCompatButton variant; the font is read from the first attribute of
        // Q2CustomTextAttributes.
        this(context, null);
    }

    /**
     * Default constructor.
     *
     * @param context Instance context
     * @param attrs   Layout file attribute set
     */
    public Q2Button(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }


    /**
     * Default constructor.  This constructor will attempt to create a font instance from the layout.
     *
     * @param context  Current instance context
     * @param attrs    Layout attributes
     * @param defStyle Layout resource properties
     */
    public Q2Button(Context context, AttributeSet attrs, int defStyle) {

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

            // Keeps the current bold or italic style when the font is swapped.
            if (this.getTypeface() != null) {
                typeface = this.getTypeface().getStyle();
            }

            if (font != null) {
                this.setTypeface(font, typeface);
            } else {
                Log.d("FontText", String.format("Could not create a font from asset: %s", fontName));
            }
        }
    }
}
