package unnamed

import com.dorvetor.qyty.TyApplication
import com.dorvetor.qyty.data.MatchAlarmScheduler

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that reschedules every stored match alarm for [application].
 */
class AlarmRescheduleCoroutine(private val application: TyApplication) {
    /**
     * The scope is unused. Rescheduling runs in the caller's coroutine.
     */
    suspend fun invoke(scope: CoroutineScope) {
        MatchAlarmScheduler.rescheduleAll(application)
    }
}
