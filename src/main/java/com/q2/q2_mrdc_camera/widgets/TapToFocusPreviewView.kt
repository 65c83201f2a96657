/*
 * Wraps a camera preview and a focus indicator in one frame, and turns a finished tap into a
 * callback plus a focus animation at the tapped point. The callback receives view-relative
 * coordinates. Setting isTouchDisabled suppresses both, yet the touch is still consumed rather
 * than passed on.
 */
package com.q2.q2_mrdc_camera.widgets

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.q2.q2_mrdc_camera.R

class TapToFocusPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val cameraPreviewView: PreviewView
    val focusDrawable: FocusRectView

    var onViewTouched: ((x: Float, y: Float) -> Unit)? = null
    var isTouchDisabled = false

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.tap_to_focus_previewview, this, true)
        // The inflated layout must have the PreviewView first and the FocusRectView second; any
        // other order makes these casts fail.
        cameraPreviewView = getChildAt(0) as PreviewView
        focusDrawable = getChildAt(1) as FocusRectView
    }

    private fun startFocusAnimation(event: MotionEvent) {
        val point = Point(event.x.toInt(), event.y.toInt())
        focusDrawable.showFocusView(point)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (isTouchDisabled) {
                    return true
                }

                onViewTouched?.invoke(event.x, event.y)
                startFocusAnimation(event)
            }
            else -> Unit
        }
        // Returning true for every action, including ACTION_DOWN, keeps the gesture coming to this
        // view so that ACTION_UP arrives.
        return true
    }
}
