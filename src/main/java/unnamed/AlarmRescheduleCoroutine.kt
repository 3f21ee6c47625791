package unnamed

import com.dorvetor.qyty.TyApplication
import com.dorvetor.qyty.data.MatchAlarmScheduler

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body that reschedules every stored match alarm for [application].
 */
class AlarmRescheduleCoroutine(private val application: TyApplication, private val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused. Rescheduling runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        MatchAlarmScheduler.rescheduleAll(application)
    }
}
