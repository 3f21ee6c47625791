/*
 * Handles view attach and detach in one listener class, with kind choosing the action and target
 * holding the object that action needs. On attach it turns match blinking back on, or it removes
 * itself and then registers a view or posts a runnable. On detach it clears blinking, or releases
 * layout, pre-draw and touch-exploration listeners, or cancels a coroutine scope. target is cast
 * per kind, so a mismatched target throws ClassCastException.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.hy.stvideo.R
import com.dorvetor.qyty.service.LiveFloatingWindowService
import com.dorvetor.qyty.ui.event.BasketballSceneFragment
import com.dorvetor.qyty.ui.event.FootballSceneFragment
import kotlinx.coroutines.cancel

class ViewAttachListener(@JvmField val kind: Int, @JvmField val target: Any?): View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // when is used as a statement, so kinds with no branch here, such as 6 and 8, do nothing
        // on attach.
        when (kind) {
            // Blinking resumes only when the view's tag_match_blink_enabled tag is exactly Boolean
            // true.
            0 ->
                if (view.getTag(R.id.tag_match_blink_enabled) == true) {
                    (target as BasketballSceneFragment).setBlink(view, true)
                }
            1 -> Unit
            2 ->
                if (view.getTag(R.id.tag_match_blink_enabled) == true) {
                    with (target as FootballSceneFragment) { view.setBlink(true) }
                }
            3 -> {
                // The listener is removed from target rather than from the attached view, so this
                // registration happens once.
                val view1 = target as View
                view1.removeOnAttachStateChangeListener(this)
                ViewTreeHelper.register(view1)
            }
            4 -> Unit
            5 -> Unit
            // The listener removes itself, and the runnable is queued on the view so that it runs
            // after the attach completes.
            7 -> with (view) {
                removeOnAttachStateChangeListener(this@ViewAttachListener)
                post((target as LiveFloatingWindowService).attachedRunnable)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> BasketballSceneFragment.clearBlink(view)
            1 -> {
                val watcher = target as GlobalLayoutWatcher
                // Calls on a ViewTreeObserver that is no longer alive throw IllegalStateException,
                // so a stale observer is replaced with the view's current one before the listener
                // is removed.
                if (watcher.treeObserver?.isAlive == false) {
                    watcher.treeObserver = view.viewTreeObserver
                }
                watcher.treeObserver?.removeGlobalOnLayoutListener(watcher.globalLayoutListener)
                view.removeOnAttachStateChangeListener(this)
            }
            2 -> FootballSceneFragment.clearBlink(view)
            3 -> Unit
            4 -> {
                val owner = target as ViewScopeOwner
                val coroutineScope = owner.scope
                // Cancelling the owner's scope stops its coroutines. Because the listener then
                // removes itself, a later re-attach won't trigger this again.
                coroutineScope.cancel()
                view.removeOnAttachStateChangeListener(this)
            }
            // Material 1.4.0's HideBottomViewOnScrollBehavior registers no touch-exploration
            // listener, so there is nothing to release.
            5 -> target as HideBottomViewOnScrollBehavior<*>
            6 -> {
                val hideViewOnScrollBehavior = target as HideViewOnScrollBehavior
                // The listener is removed and cleared only when both it and the accessibility
                // manager are non-null. Otherwise the field is left as it is.
                hideViewOnScrollBehavior.touchExplorationListener?.also { listener ->
                    hideViewOnScrollBehavior.accessibilityManager?.also { manager ->
                        manager.removeTouchExplorationStateChangeListener(listener)
                        hideViewOnScrollBehavior.touchExplorationListener = null
                    }
                }
            }
            7 -> Unit
            8 -> {
                val tracker = target as AnchorLayoutTracker
                // Follows the same stale-observer handling as kind 1, applied to the tracker's
                // observer.
                if (tracker.treeObserver?.isAlive == false) {
                    tracker.treeObserver = view.viewTreeObserver
                }
                tracker.treeObserver?.removeGlobalOnLayoutListener(tracker.globalLayoutListener)
                view.removeOnAttachStateChangeListener(this)
            }
            else -> with (view) {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(target as ViewTreeObserver.OnPreDrawListener)
                }
                removeOnAttachStateChangeListener(this@ViewAttachListener)
            }
        }
    }
}
