package unnamed

import android.view.View
import android.view.ViewTreeObserver
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/*
 * Targets of the dispatcher cases that answer a request's outcome or release a view's listener
 * (DispatchLambda 2, 11, 14, 23; SwitchLambda 1, 8, 9, 11, 12, 17, 18, 21;
 * ViewAttachListener 1, 3, 4, 8 and else).
 */

/** Runs when a request fails. */
typealias ErrorAction = () -> Unit

/** A request's outcome, handed over when it arrives; null stands for a failure. */
class PendingCall {
    val result = CompletableDeferred<Any?>()
}
typealias PendingRequest = PendingCall
typealias PendingQuery = PendingCall

/** A suspended load, resumed with what it got: an empty list or null on failure. */
class LoadRequest<T>(val continuation: Continuation<T>)
typealias ListLoadRequest = LoadRequest<List<Any?>>
typealias ListQueryRequest = LoadRequest<List<Any?>>
typealias OptionalLoadRequest = LoadRequest<Any?>

/** Told whether an action succeeded. */
typealias SuccessCallback = (Boolean) -> Unit
typealias ActionResultCallback = (Boolean) -> Unit
typealias SubmitResultCallback = (Boolean) -> Unit

/** A list loaded from its first page, [pageSize] rows a page. */
class PagedListLoader(val pageSize: Int)

/** Builds the pairs that DispatchFunction 9 makes of one string. */
object PairFactory {
    fun create(first: String, second: String): Pair<String, String> = first to second
}

/** A global-layout listener and the observer it was added to, removed when its view detaches. */
class GlobalLayoutWatcher(
    var treeObserver: ViewTreeObserver?,
    val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener,
)
typealias AnchorLayoutTracker = GlobalLayoutWatcher

/** Work bound to a view's time in the window: [scope] is cancelled when the view detaches. */
class ViewScopeOwner(val scope: CoroutineScope)

/** The views that have been attached to a window, kept while they live. */
object ViewTreeHelper {
    val registered: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

    fun register(view: View) {
        registered += view
    }
}
