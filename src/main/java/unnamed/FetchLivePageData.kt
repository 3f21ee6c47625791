/*
 * Loads LivePageData with a GET built in fixed order: context and tag, caller block, then the
 * global interceptor, which can therefore override the block's settings. The call is executed
 * outside any try, so transport errors propagate.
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

/** Fetches live page data from the given path. */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchLivePageData(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): LivePageData? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET

    // Hands the scope's context, the exception handler key and the tag to the request
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler, request, tag)

    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)

    val call = buildCall(LivePageData::class.java, request.okHttpRequest, request)
    val response = request.execute(call)

    // Coroutine cancellation, which on the JVM is this CancellationException type, and
    // NetException are rethrown; other converter errors, including a result that fails the cast,
    // are logged and give null.
    try {
        val resp = response.request.converter().onConvert(
            typeOf<LivePageData>().javaType,
            response
        ) as LivePageData
        return resp
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", t)
        return null
    }
}
