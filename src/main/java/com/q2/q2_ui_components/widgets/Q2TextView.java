/*
 * Text view that applies a typeface fetched through FontManager.getFont, named either by the
 * typefaceAsset attribute or passed in directly. Each constructor ends in the three-argument one,
 * which reads the attribute into fontAsset and calls setFontAsset. The String constructor then
 * overwrites fontAsset and applies it again. setFontAsset keeps the style of the current typeface
 * and logs when no font comes back.
 */
package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.utils.FontManager;

public class Q2TextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Null or empty means the typeface is left alone.
     */
    private String fontAsset = "";
    private Context mContext = null;

    public Q2TextView(Context context) {
        this(context, (String) "");
    }

    public Q2TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public Q2TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // In the layout editor fontAsset stays empty and no font is looked up.
        if (isInEditMode()) return;

        TypedArray customTextAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);
        if (customTextAttributes != null) {
            fontAsset = customTextAttributes.getString(
                    R.styleable.Q2CustomTextAttributes_typefaceAsset);
            setFontAsset();
        }
    }

    public Q2TextView(Context context, String fontAsset) {
        // The chained constructor applies whatever the attributes give first; the given fontAsset
        // then replaces it and is applied last, so it wins.
        this(context, null, 0);
        this.fontAsset = fontAsset;
        setFontAsset();
    }

    private void setFontAsset() {
        if (fontAsset == null || fontAsset.isEmpty()) {
        } else {
            Typeface typeface = FontManager.getFont(fontAsset);

            int style = 0;
            float fontSize = getTextSize();
            if (getTypeface() != null) {
                style = getTypeface().getStyle();
            }

            if (typeface != null) {
                this.setTypeface(typeface, style);
            } else {
                // Logged at debug level only, and the view keeps its previous typeface.
                Log.d("FontText", String.format("Could not create a font from asset: %s", fontAsset));
            }
        }
    }
}
