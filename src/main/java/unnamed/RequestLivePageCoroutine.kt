/*
 * Fetches one page of live data with a GET in the calling scope. The caller's block runs before
 * the global interceptor, so both can shape the request before it is executed and its body is
 * converted to LivePageData.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.dorvetor.qyty.data.LivePageData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Runs a GET request for [path] and converts the response to a [LivePageData].
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.requestLivePageCoroutine(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?,
): LivePageData? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val netResponse = request.execute(
        buildCall(LivePageData::class.java, request.okHttpRequest, request),
    )
    // Coroutine cancellation and network exceptions propagate. Every other converter error is
    // written to the log along with the response and yields null instead of a page.
    return try {
        netResponse.request.converter().onConvert<LivePageData>(typeOf<LivePageData>().javaType, netResponse) as LivePageData
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        netResponse.handleConvertError("An unexpected error occurred in the converter", throwable)
        null
    }
}
