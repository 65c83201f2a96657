/*
 * Shows a row of themed input cells, one per PIN digit, and marks as many of them as digits have
 * been typed. The constructor inflates the area layout into this view, finds the cell container
 * and builds four cells through setPinLength. After that, refresh only changes the text of
 * existing cells. mPinContainer and mPinViews are set only on the attribute path in
 * initializeView, and both refresh and setPinLength depend on them.
 */
package com.q2.app.core.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinCodeRoundView extends RelativeLayout {

    static private final String TAG = "PinCodeRoundView";

    private Context mContext;

    private ViewGroup mPinContainer;

    private List<Q2EditText> mPinViews;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeView(attrs, defStyle);
    }

    private void initializeView(AttributeSet attrs, int defStyle) {
        // Runs only when the view comes from XML with attributes and is not shown in the layout
        // editor. Otherwise the container and cell list stay null.
        if (attrs != null && !isInEditMode()) {
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(inflater);

            // Using this view as the root attaches the layout's children directly to it, and the
            // call returns this view.
            PinCodeRoundView v = (PinCodeRoundView) li.inflate(R.layout.view_pin_code_area, this);

            mPinContainer = v.findViewById(R.id.round_container);

            mPinViews = new ArrayList<>();
            setPinLength(4);
        }
    }

    /**
     * Refresh the display to show the updated pin code.
     *
     * @param length of pin
     */
    public void refresh(int length) {
        for (int i = 0; i < mPinViews.size(); i++) {
            // Cells 0 to length-1 get placeholder text. For example, length 2 with four cells
            // marks cells 0 and 1 and clears cells 2 and 3. Length 0 clears every cell, and a
            // length above the cell count marks all of them.
            if ((length - 1) >= i) {
                mPinViews.get(i).setText("1");
            } else {
                mPinViews.get(i).setText("");
            }
        }
    }

    /**
     * Set the length of the pin code to be entered.
     *
     * @param length number of pin digits
     */
    public void setPinLength(int length) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < length; i++) {
            // The container is passed so the cell gets margin-capable layout params, but it is not
            // attached here. It is added explicitly further down.
            Q2EditText ev = (Q2EditText) li.inflate(R.layout.view_pincode, mPinContainer, false);

            AppColors appColors = Theme.getThemeColors(mContext);

            GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.common_input_background_grey);
            // If the theme color does not parse, the cell falls back to white and a breadcrumb
            // records both the message and the color string.
            try {
                background.setColor(Color.parseColor(appColors.inputFieldColor));
            } catch (Exception e) {
                background.setColor(Color.parseColor("#ffffff"));
                Log.d(TAG, "Exception parsing inputFieldColor: " + e.getMessage());
                Bugsnag.leaveBreadcrumb("Exception in setPinLength parsing inputFieldColor", new HashMap<String, Object>() {
                    {
                        put("message", e.getMessage());
                        put("color", appColors.inputFieldColor);
                    }
                }, BreadcrumbType.ERROR);
            }

            ev.setBackground(background);
            ev.setTextColor(SystemUtils.getColorFromColorString(appColors.inputFieldTextColor));

            // Each cell after the first gets a left margin of 20 so the cells are spaced apart.
            if (i > 0) {
                ev.setMargins(20, 0, 0, 0);
            }

            ev.setContentDescription("pinView_" + i);

            mPinContainer.addView(ev);

            // New cells are appended to the existing list and container, so a second call adds
            // cells on top of those already present.
            mPinViews.add(ev);
        }

        refresh(0);
    }
}
