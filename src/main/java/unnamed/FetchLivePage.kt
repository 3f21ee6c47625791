/*
 * Performs a GET for LivePageData: the request gets the scope context and tag, then the caller's
 * block, then the global interceptor, so the interceptor sees the caller's settings; the call is
 * then built, executed and its response converted.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.dorvetor.qyty.data.LivePageData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchLivePage(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): LivePageData? {
    val req = newUrlRequest()
    req.setPath(path)
    req.method = Method.GET

    // Hands the scope's context, the exception handler key and the tag to the request
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler, req, tag)
    block?.invoke(req)
    NetConfig.requestInterceptor?.interceptor(req)

    val call = buildCall(LivePageData::class.java, req.okHttpRequest, req)
    val response = req.execute(call)

    // Only conversion is guarded, so errors from execute propagate; cancellation and
    // NetException are rethrown, and any other error, including a null result failing the cast, is
    // logged and yields null.
    try {
        val r = response.request.converter().onConvert(
            typeOf<LivePageData>().javaType,
            response
        ) as LivePageData
        return r
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", t)
        return null
    }
}
