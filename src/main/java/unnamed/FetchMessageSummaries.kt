/*
 * Builds a GET request on the calling coroutine scope, executes it and converts the body into a
 * PageData of ImMessageSummary. Setup runs in a fixed order: the path, the method, and the group
 * and tag, then the caller's block, then the global interceptor. Because the result is generic,
 * the full Kotlin type is attached to the OkHttp request before the call is built, so the
 * ImMessageSummary element type is not lost to erasure.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.ImMessageSummary
import com.dorvetor.qyty.data.PageData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

// Sends a GET request to [path] and converts the response body to a page of message summaries.
// Converter failures other than cancellation and network errors are wrapped in a ConvertException.
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.loadMessageSummaries(path: String, tag: Any?, block: ((UrlRequest) -> Unit)?): PageData<ImMessageSummary> {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    val requestInterceptor = NetConfig.requestInterceptor
    requestInterceptor?.interceptor(request)

    val okHttpReq = request.okHttpRequest
    okHttpReq.setKType(typeOf<PageData<ImMessageSummary>>())
    val response = request.execute(request.buildRequest())
    try {
        val conv = response.request.converter()
        // The unchecked-cast warning is suppressed because the type argument cannot be checked at
        // runtime. Only the PageData class itself is verified, and a wrong element type would
        // surface later when the list items are read.
        return conv.onConvert(typeOf<PageData<ImMessageSummary>>().javaType, response) as PageData<ImMessageSummary>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
