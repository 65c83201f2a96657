package com.q2.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.q2.app.core.R;
import com.q2.app.core.managers.FontManager;

/**
 * Simple extension of the {@link TextView} allowing custom fonts to be assigned to the text view.
 * This class will identify the font from the layout and apply it to the {@link TextView} instance.
 * <p>
 * Developers can use this class in a layout file as follows:
 * <p>
 * <com.q2.app.core.views.Q2TextView
 * android:id="@+id/q2_text"/>
 */
public class Q2TextView extends AppCompatTextView {
    /**
     * Holds the last font name applied, which is empty until one is set.
     */
    private Context mContext = null;
    private String fontAsset = "";

    /**
     * Default constructor
     *
     * @param context
     */
    public Q2TextView(Context context) {

        this(context, "");
    }

    /**
     * Default constructor.
     *
     * @param context     Context of the application
     * @param resourcePtr Font name
     */
    public Q2TextView(Context context, String resourcePtr) {

        // Goes through the three-argument constructor with null attrs, then applies the named
        // font, so code can pick a font without a layout.
        this(context, null, 0);

        fontAsset = resourcePtr;

        setFontAsset();
    }

    /**
     * Default constructor
     *
     * @param context
     * @param attrs
     */
    public Q2TextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

        mContext = context;
    }

    /**
     * Default constructor.  This constructor will attempt to create a font instance from the layout.
     *
     * @param context  Current instance context
     * @param attrs    Layout attributes
     * @param defStyle Layout resource properties
     */
    public Q2TextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        mContext = context;

        if (this.isInEditMode()) {
            return;
        }

        // Create styled attributes for the current attribute set.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);

        if (styledAttributes != null) {
            // May be null when the layout sets no font; setFontAsset treats that as no font.
            fontAsset = styledAttributes.getString(0);

            setFontAsset();
        }
    }

    /**
     * Set the font for the text view.
     */
    private void setFontAsset() {

        // See if a font name is defined
        if ((fontAsset == null) || fontAsset.isEmpty()) {
            // No font exists
            return;
        }

        Typeface font = FontManager.getFont(fontAsset);
        float textSize = this.getTextSize();
        int typeface = Typeface.NORMAL;

        // Keeps the existing bold or italic style.
        if (this.getTypeface() != null) {
            typeface = this.getTypeface().getStyle();
        }

        if (font != null) {
            this.setTypeface(font, typeface);
        } else {
            Log.d("FontText", String.format("Could not create a font from asset: %s", fontAsset));
        }
    }
}
