/*
 * The account requests: the points sign-in (POST), the feedback list (GET) and the reservation
 * book/cancel (POST). Each runs the caller's block and the global interceptor before the request
 * is built; cancellation and NetException pass on, other converter errors are logged and give null.
 */
package unnamed

import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.dorvetor.qyty.data.FeedbackItem
import com.dorvetor.qyty.data.PointsCenterData
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

suspend fun CoroutineScope.pointsSignBlock(path: String, tag: Any?, block: OneArgCallback?): PointsCenterData? =
    requestTyped(Method.POST, path, tag, block)

suspend fun CoroutineScope.feedbackBlock(path: String, tag: Any?, block: OneArgCallback?): List<FeedbackItem>? =
    requestTyped(Method.GET, path, tag, block)

/** The answer's data is not read, but a code other than success throws (NetException). */
suspend fun CoroutineScope.reservationBlock(path: String, tag: Any?, block: OneArgCallback?): JsonElement? =
    requestTyped(Method.POST, path, tag, block)

/** The reservation's body; kind 0 is the JSON body the book and cancel paths take. */
class ReservationBody(
    private val sport: String,
    private val matchId: String,
    private val booked: Boolean,
    private val matchTime: Long,
    private val kind: Int,
) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        (p1 as BodyRequest).json("sport" to sport, "match_id" to matchId, "booked" to booked, "match_time" to matchTime)
        return Unit
    }
}
