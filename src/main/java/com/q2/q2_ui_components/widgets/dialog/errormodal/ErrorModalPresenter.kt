package com.q2.q2_ui_components.widgets.dialog.errormodal

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * The passed params object is changed in place and then returned.
 */
class ErrorModalPresenter : ErrorModalContract.Presenter {
    override fun getLayoutParams(
        layoutParams: WindowManager.LayoutParams,
        configuration: Configuration,
        displayMetrics: DisplayMetrics
    ): WindowManager.LayoutParams {
        // Only landscape is checked, so any other orientation value gets MATCH_PARENT. For
        // example, a 2000px-wide screen in landscape gives a width of 1300px.
        layoutParams.width =
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape orientation set the width to 65% of the screen width
                (displayMetrics.widthPixels * 0.65f).toInt()
            } else {
                // In portrait orientation set the width to MATCH_PARENT
                WindowManager.LayoutParams.MATCH_PARENT
            }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        return layoutParams
    }
}
