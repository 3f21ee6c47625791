package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import com.dorvetor.qyty.ui.live.LiveDetailChatFragment
import com.dorvetor.tybase.model.LiveChatMessage
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** A level badge's text colour and its gradient's two colour resources. */
data class LevelBadgeStyle(val textColor: Int, val startColorRes: Int, val endColorRes: Int)

/** Draws [text] in [textColor] on a pill filled from [startColor] to [endColor]. */
class LevelBadgeSpan(
    context: Context,
    private val text: String,
    private val textColor: Int,
    private val startColor: Int,
    private val endColor: Int,
) : ReplacementSpan() {
    private val padding = 4f * context.resources.displayMetrics.density

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(this.text) + 2 * padding).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = paint.measureText(this.text) + 2 * padding
        val rect = RectF(x, top.toFloat(), x + width, bottom.toFloat())
        val fill = Paint(paint).apply { shader = LinearGradient(rect.left, 0f, rect.right, 0f, startColor, endColor, Shader.TileMode.CLAMP) }
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, fill)
        val textPaint = Paint(paint).apply { color = textColor }
        canvas.drawText(this.text, x + padding, y.toFloat(), textPaint)
    }
}

/**
 * A chat row's long press ([kind] 1): marks the press as a long press and reports [message]
 * through the room's report flow.
 */
class ChatLongPressRunnable(
    private val view: View,
    private val self: Ref.ObjectRef<Runnable>,
    private val longPressed: Ref.BooleanRef,
    private val fragment: LiveDetailChatFragment,
    private val itemView: View,
    private val message: LiveChatMessage,
    private val kind: Int,
) : Runnable {
    override fun run() {
        longPressed.element = true
        view.removeCallbacks(self.element)
        itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        (fragment.activity as? LiveDetailActivity)?.onTargetTypeSelected("message", message)
    }
}

/**
 * Starts [pressRunnable] after the long-press timeout on a touch down; a move past [touchSlop]
 * or the touch ending first cancels it. A touch that ended a long press is consumed.
 */
class LongPressTouchListener(
    private val downX: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val longPressed: Ref.BooleanRef,
    private val pressRunnable: Ref.ObjectRef<Runnable>,
    private val touchSlop: Int,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX.element = event.rawX
                downY.element = event.rawY
                longPressed.element = false
                v.postDelayed(pressRunnable.element, ViewConfiguration.getLongPressTimeout().toLong())
                return true
            }
            MotionEvent.ACTION_MOVE ->
                if (abs(event.rawX - downX.element) > touchSlop || abs(event.rawY - downY.element) > touchSlop) {
                    v.removeCallbacks(pressRunnable.element)
                }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.removeCallbacks(pressRunnable.element)
                return longPressed.element
            }
        }
        return false
    }
}

/** Kind 0: consumes the platform's long click, which the row's own long press replaces. */
class ChatLongClickListener(private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = kind == 0
}
