/*
 * Transparent overlay view that draws a yellow square outline centred on a given point. A delayed
 * runnable clears it after one second by setting the point to null and redrawing.
 */
package com.q2.q2_mrdc_camera.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.View

/**
 * Draws a square focus marker around the tapped point over the camera preview, for one second.
 */
class FocusRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.YELLOW
        strokeWidth = 3 * resources.displayMetrics.density
    }
    /**
     * Half the side in pixels, 36 dp: at density 2.0 that is 72 px, which gives a 144 px square.
     */
    private val halfSize = 36 * resources.displayMetrics.density
    private var focusPoint: Point? = null
    private val hideFocusView = Runnable {
        focusPoint = null
        invalidate()
    }

    fun showFocusView(point: Point) {
        focusPoint = point
        invalidate()
        // Removing the pending hide first restarts the one-second timer on each call, so the
        // runnable from an earlier tap cannot erase a newer square early.
        removeCallbacks(hideFocusView)
        postDelayed(hideFocusView, 1000)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val point = focusPoint ?: return
        canvas.drawRect(point.x - halfSize, point.y - halfSize, point.x + halfSize, point.y + halfSize, paint)
    }
}
