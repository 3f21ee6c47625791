/*
 * Builds a GET request for the path, lets the caller's block and then the global interceptor
 * adjust it, sends it, and converts the body into a list of anchor live briefs. Cancellation and
 * network exceptions from the converter are rethrown. Any other converter error is logged and
 * yields null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.LiveItem

import java.util.concurrent.CancellationException

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * 构建 GET 请求并直接返回主播直播列表。
 */
@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.anchorLiveListRequest(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null,
): List<LiveItem>? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // The target list type is attached to the OkHttp request before it is built, so it travels
    // with the built request that the converter later reads.
    request.okHttpRequest.setKType(typeOf<List<LiveItem>>())
    val response = request.execute(request.buildRequest())
    try {
        return response.request.converter()
            .onConvert<Any>(typeOf<List<LiveItem>>().javaType, response) as List<LiveItem>
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating instead of turning into a null
        // list.
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
    }
    return null
}
