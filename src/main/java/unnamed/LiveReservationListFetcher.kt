/*
 * Performs a GET whose body is decoded as a list of LiveReservationItem. The request is bound to
 * the caller's coroutine context and tag, then adjusted by the optional block and after that by
 * the global interceptor. It is then tagged with the List<LiveReservationItem> KType before being
 * built and executed, so the converter knows the element type.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.LiveReservationItem
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class LiveReservationListFetcher(
    private val path: String,
    private val tag: Any?,
    private val block: OneArgCallback?
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetch(scope: CoroutineScope): List<LiveReservationItem>? {
        val request = MiscHelpers.newUrlRequest(scope)
        request.setPath(path)
        request.method = Method.GET
        applyContextTag(
            scope.coroutineContext,
            CoroutineExceptionHandler,
            request,
            tag
        )
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        val okHttpRequest = request.okHttpRequest
        val listKType = typeOf<List<LiveReservationItem>>()
        // The KType is set after the block and interceptor have run, so any type they set is
        // overwritten here.
        okHttpRequest.setKType(listKType)
        val response = request.execute(request.buildRequest())
        // Unlike the single-object fetchers, a null conversion result is returned as it is. Only
        // failures that are neither cancellation nor NetException are logged and mapped to null.
        return try {
            response.request.converter().onConvert(
                typeOf<List<LiveReservationItem>>().javaType,
                response
            ) as List<LiveReservationItem>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            response.handleConvertError("An unexpected error occurred in the converter", e)
            null
        }
    }
}
