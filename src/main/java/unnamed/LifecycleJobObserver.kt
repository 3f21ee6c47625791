/*
 * Ties a coroutine job to a pair of lifecycle events. The start event launches the block under the
 * shared mutex and stores the job in jobHolder, the stop event cancels and clears that job, and
 * ON_DESTROY resumes the waiting continuation.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class LifecycleJobObserver(
    val startEvent: Lifecycle.Event,
    val jobHolder: Ref.ObjectRef<Any?>,
    val scope: CoroutineScope,
    val stopEvent: Lifecycle.Event,
    val continuation: CancellableContinuation<Unit>,
    val mutex: Mutex,
    val block: BinaryOperation
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == startEvent) {
            jobHolder.element = scope.launch {
                LifecycleLaunchBlock(mutex, block).invoke(this)
            }
            // Returning here means a start event never reaches the ON_DESTROY check.
            return
        } else if (event == stopEvent) {
            (jobHolder.element as Job?)?.cancel()
            jobHolder.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            continuation.resume(Unit)
        }
    }
}
