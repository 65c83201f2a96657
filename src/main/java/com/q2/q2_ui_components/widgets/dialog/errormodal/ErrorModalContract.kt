/*
 * Declares the presenter contract ErrorModal uses to turn window attributes, orientation and
 * display metrics into its window size.
 */
package com.q2.q2_ui_components.widgets.dialog.errormodal

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

interface ErrorModalContract {
    interface Presenter {
        fun getLayoutParams(layoutParams: WindowManager.LayoutParams, configuration: Configuration, displayMetrics: DisplayMetrics): WindowManager.LayoutParams
    }
}
