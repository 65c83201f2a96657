/*
 * Button that swaps in a typeface named by the typefaceAsset attribute of the
 * Q2CustomTextAttributes styleable. The three-argument constructor reads the attributes, hands
 * them to setFontAsset, then recycles them. setFontAsset looks the name up through
 * FontManager.getFont and applies the result, keeping the style of the current typeface; nothing
 * changes when the attribute is absent or empty, or when the lookup returns null.
 */
package com.q2.q2_ui_components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.utils.FontManager;

public class Q2Button extends AppCompatButton {

    public Q2Button(Context context) {
        this(context, null);
    }

    public Q2Button(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Q2Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout editor preview skips the font lookup and keeps the default typeface.
        if (isInEditMode()) return;

        TypedArray customTextAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.Q2CustomTextAttributes);
        if (customTextAttributes != null) {
            setFontAsset(customTextAttributes);
            // Recycled only after setFontAsset has read from it, because a recycled TypedArray
            // must not be used again.
            customTextAttributes.recycle();
        }
    }

    private void setFontAsset(TypedArray customTextAttributes) {
        String fontAssetString = customTextAttributes.getString(
                R.styleable.Q2CustomTextAttributes_typefaceAsset);

        if (fontAssetString == null || fontAssetString.isEmpty()) {
        } else {
            Typeface typeface = FontManager.getFont(fontAssetString);

            // Stays 0, normal, when there is no current typeface; otherwise a bold button stays
            // bold with the new face.
            int style = 0;
            float fontSize = getTextSize();
            if (getTypeface() != null) {
                style = getTypeface().getStyle();
            }

            if (typeface != null) {
                setTypeface(typeface, style );
            }
        }
    }
}
