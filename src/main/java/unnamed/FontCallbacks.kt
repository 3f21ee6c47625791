package unnamed

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/** A font request's result; a failure goes to [onFontRetrieveFailed] unless [onFontRetrievalFailed] is overridden. */
abstract class FontResultCallback : ResourcesCompat.FontCallback() {
    override fun onFontRetrievalFailed(reason: Int) = onFontRetrieveFailed(reason)

    open fun onFontRetrieveFailed(reason: Int) {}
}

/** A TextView's font state while an asynchronous font loads. */
class TextStyleHelper(@JvmField var style: Int) {
    @JvmField
    var asyncFontPending = true

    @JvmField
    var fontTypeface: Typeface? = null
}

/** Sets a typeface on a text view. */
class SetTypefaceRunnable(private val view: TextView, private val typeface: Typeface, private val style: Int) : Runnable {
    override fun run() = view.setTypeface(typeface, style)
}

/** A text appearance's font: its style, the loaded face, and whether the request is over. */
class FontSettings(@JvmField var textStyle: Int) {
    @JvmField
    var font: Typeface? = null

    @JvmField
    var fontResolved = false
}

/** Told how a text appearance's font request ended. */
interface FontTarget {
    fun notifyLoaded(typeface: Typeface, fromCache: Boolean)
    fun notifyFailed(reason: Int)
}
