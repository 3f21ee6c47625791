package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

/** A callback without arguments. */
fun interface Callback {
    fun invoke()
}

object ViewUtils {
    /** Once the view has a size, moves it by [distance] along y and calls back; false while it has none. */
    @JvmStatic
    fun tryApply(view: View, distance: Float, callback: Callback): Boolean {
        if (view.width == 0 && view.height == 0) return false
        view.translationY = distance
        callback.invoke()
        return true
    }
}

/** A CoordinatorLayout behaviour whose touch events need only the child. */
abstract class CoordinatorBehavior : CoordinatorLayout.Behavior<View>() {
    abstract fun onTouchEvent(child: View, ev: MotionEvent): Boolean

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean = onTouchEvent(child, ev)
}

/** Handles a back gesture that has been invoked. */
fun interface BackCallback {
    fun handleOnBackInvoked()
}

/** Hands the platform's back invocation to a [BackCallback]; [kind] names the adapter's slot only. */
class BackCallbackAdapter(val kind: Int, private val callback: BackCallback) : OnBackInvokedCallback {
    override fun onBackInvoked() = callback.handleOnBackInvoked()
}

/** Something that can be called off. */
fun interface Cancellable {
    fun cancel()
}

/** The back callbacks in the order they were added. */
class CallbackQueue : java.util.ArrayDeque<BackPressedCallback>()

/** Holds the back callbacks and the one whose gesture is in progress. */
class BackDispatcher {
    @JvmField
    val callbacks = CallbackQueue()

    @JvmField
    var inProgressCallback: BackPressedCallback? = null
}

/** What a transition or animation reports while it runs. */
interface ProgressListener {
    fun onStarted(source: ProgressSource)
    fun onPaused()
    fun onCompleted(source: ProgressSource)
    fun onResumed()
    fun onCancelled(source: ProgressSource)
}

/** The thing whose progress a [ProgressListener] hears about. */
interface ProgressSource

/** Sends list updates to [adapter]. */
class AdapterCallback(@JvmField val adapter: RecyclerView.Adapter<*>)

/** A fragment's animation effect; completing it runs what waits for the effect to end. */
open class SpecialEffectInfo(private val onComplete: Runnable) {
    fun completeSpecialEffect() = onComplete.run()
}

/** A fragment state change that runs effects. */
class SpecialEffectOperation(val fragment: androidx.fragment.app.Fragment) {
    override fun toString(): String = "Operation {fragment = $fragment}"
}

/** After a fragment view's animation: ends the container's view transition, then completes the effect. */
class FragmentEndRunnable(
    private val container: ViewGroup,
    private val view: View,
    private val info: SpecialEffectInfo,
    val kind: Int
) : Runnable {
    override fun run() {
        container.endViewTransition(view)
        info.completeSpecialEffect()
    }
}
