/*
 * Performs a GET to the given path in the calling coroutine scope and converts the body to a live
 * item. The order of steps matters: the optional block edits the request first, the global
 * interceptor second, and only then is the call executed.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.dorvetor.qyty.data.LiveItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Runs a GET request for [path] and converts the response to a [LiveItem].
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.requestLiveItemCoroutine(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?,
): LiveItem? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val netResponse = request.execute(
        buildCall(LiveItem::class.java, request.okHttpRequest, request),
    )
    // Cancellation and NetException reach the caller unchanged. Any other error thrown while
    // converting is logged with the response, and the function returns null, so callers must
    // handle a missing item.
    return try {
        netResponse.request.converter().onConvert<LiveItem>(typeOf<LiveItem>().javaType, netResponse) as LiveItem
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        netResponse.handleConvertError("An unexpected error occurred in the converter", throwable)
        null
    }
}
