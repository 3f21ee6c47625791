package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs a suspending block under [mutex], so a new start waits for the last run to end. [block] is
 * the block in its untyped form: (scope, continuation) -> result.
 */
class LifecycleLaunchBlock(private val mutex: Mutex, private val block: BinaryOperation) {
    suspend fun invoke(scope: CoroutineScope): Any? = mutex.withLock {
        suspendCoroutineUninterceptedOrReturn { continuation -> block.invoke(scope, continuation) }
    }
}
