/*
 * Draws one row's piece of a vertical timeline: optional line segments above and below a circle
 * centred in the view, with the minute text centred inside the circle. setMinuteText triggers a
 * redraw, while showTopLine and showBottomLine are read on the next draw.
 */
package com.dorvetor.qyty.ui.event.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The timeline column of a key event row: the line above and below, and the minute in a circle. */
class KeyEventTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var showTopLine = true
    var showBottomLine = true
    var minuteText = ""
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 11 * resources.displayMetrics.density }

    fun setMinuteText(text: String) {
        minuteText = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius is 14dp, shrunk to fit the view: a view 20px wide gets r = 10.
        val r = minOf(cx, cy, 14 * resources.displayMetrics.density)
        paint.color = Color.LTGRAY
        paint.strokeWidth = resources.displayMetrics.density
        if (showTopLine) canvas.drawLine(cx, 0f, cx, cy - r, paint)
        if (showBottomLine) canvas.drawLine(cx, cy + r, cx, height.toFloat(), paint)
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(cx, cy, r, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.DKGRAY
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // cy.
        canvas.drawText(minuteText, cx, cy - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
