/*
 * The account requests: the points sign-in (POST), the feedback list (GET) and the reservation
 * book/cancel (POST). Each runs the caller's block and the global interceptor before the request
 * is built; cancellation and NetException pass on, other converter errors are logged and give null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.FeedbackItem
import com.dorvetor.qyty.data.PointsCenterData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

suspend fun CoroutineScope.pointsSignBlock(path: String, tag: Any?, block: Callback2?): PointsCenterData? =
    request(MiscHelpers.newBodyRequest(this), path, tag, block)

suspend fun CoroutineScope.feedbackBlock(path: String, tag: Any?, block: Callback2?): List<FeedbackItem>? =
    request(newUrlRequest(), path, tag, block)

suspend fun CoroutineScope.reservationBlock(path: String, tag: Any?, block: Callback2?): String? =
    StringPostRequester(path, tag, block).fetch(this)

/** The reservation's body; kind 0 is the JSON body the book and cancel paths take. */
class ReservationBody(
    private val sport: String,
    private val matchId: String,
    private val booked: Boolean,
    private val matchTime: Long,
    private val kind: Int,
) : Callback2 {
    override fun invoke(p1: Any?): Any? {
        (p1 as BodyRequest).json("sport" to sport, "match_id" to matchId, "booked" to booked, "match_time" to matchTime)
        return Unit
    }
}

@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> CoroutineScope.request(request: BaseRequest, path: String, tag: Any?, block: Callback2?): T? {
    request.setPath(path)
    if (request is BodyRequest) request.method = Method.POST
    applyContextTag(coroutineContext, CoroutineExceptionHandler, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    val response = request.execute(request.buildRequest())
    return try {
        response.request.converter().onConvert(typeOf<T>().javaType, response) as T?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
