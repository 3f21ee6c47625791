/*
 * Builds a GET request for the path, lets the optional block and then the global interceptor
 * adjust it, executes it, and converts the response into a list of private messages through the
 * request's converter. Cancellation and NetException pass through unchanged, and any other
 * converter error is logged by handleConvertError and gives null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.PrivateMessageItem
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.requestPrivateMessagesCoroutine(path: String, tag: Any?, block: OneArgCallback?): List<PrivateMessageItem>? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // The full generic list type is recorded on the request before it is built, so the converter
    // can read the element type.
    request.okHttpRequest.setKType(typeOf<List<PrivateMessageItem>>())
    val response = request.execute(request.buildRequest())
    try {
        return response.request.converter()
            .onConvert(typeOf<List<PrivateMessageItem>>().javaType, response) as List<PrivateMessageItem>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
    }
    @Suppress("UNREACHABLE_CODE")
    return null
}
