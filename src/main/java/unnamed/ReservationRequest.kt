/*
 * Books or cancels a match reservation depending on booked. It posts the sport, match id, flag and
 * match time to the matching endpoint on the IO dispatcher. It then reports the change to
 * MatchAlarmScheduler.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.TyApplication
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.MatchAlarmScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class ReservationRequest(private val booked: Boolean, private val sport: String, private val matchId: String, private val matchTime: Long){
    suspend fun CoroutineScope.send() {
        val url = if (booked) {
            MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/live/reservation/book")
        } else {
            MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/live/reservation/cancel")
        }
        val body = ReservationBody(sport, matchId, booked, matchTime, 0)
        // await rethrows any request failure, so in that case the alarm update below is skipped.
        // The alarm update is also skipped when TyApplication.instance is null.
        NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            reservationBlock(url, null, body)
        }).await()
        // The match's kick-off alarm follows the reservation.
        TyApplication.instance?.let { MatchAlarmScheduler.reservationChanged(it, booked, matchId, matchTime) }
    }
}
