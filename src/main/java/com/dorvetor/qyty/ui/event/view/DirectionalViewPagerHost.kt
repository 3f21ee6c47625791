/*
 * Lets a nested ViewPager2 keep the gestures that run along its own axis while it can still move
 * that way, and leaves the other gestures to the enclosing scrollers. On each down it stops the
 * parents from intercepting. Once a move passes the touch slop, it keeps that block only when the
 * gesture is mostly along the pager's orientation and the pager can scroll in that direction.
 */
package com.dorvetor.qyty.ui.event.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import unnamed.SwitchLambda

/**
 * Hosts a ViewPager2 inside another pager: while the child can still scroll in the direction of
 * the gesture, the parents don't take the touch.
 */
class DirectionalViewPagerHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f

    /** The child pager (found through SwitchLambda 16). */
    private val child: ViewPager2? get() = SwitchLambda(16, this).invoke(0) as ViewPager2?

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Without a pager child the host acts as a plain FrameLayout.
        val pager = child ?: return super.onInterceptTouchEvent(e)
        val horizontal = pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL
        if (e.action == MotionEvent.ACTION_DOWN) {
            startX = e.x
            startY = e.y
            // Blocks the parents from the first touch, before the direction is known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - startX
            val dy = e.y - startY
            val along = if (horizontal) dx else dy
            val across = if (horizontal) dy else dx
            if (along.absoluteValue > touchSlop || across.absoluteValue > touchSlop) {
                // Content moves against the finger: dx = -40 gives delta 1, asking whether the
                // pager can still move toward its next page.
                val delta = -along.toInt().coerceIn(-1, 1)
                val canScroll = if (horizontal) pager.canScrollHorizontally(delta) else pager.canScrollVertically(delta)
                parent.requestDisallowInterceptTouchEvent(across.absoluteValue <= along.absoluteValue && canScroll)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
