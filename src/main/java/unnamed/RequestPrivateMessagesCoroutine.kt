/*
 * Builds a GET request for the path, lets the optional block and then the global interceptor
 * adjust it, executes it, and converts the response into a list of private messages through the
 * request's converter. Cancellation and NetException pass through unchanged, and any other
 * converter error goes to ConvertErrors.fail.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.PrivateMessageItem
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.requestPrivateMessagesCoroutine(path: String, tag: Any?, block: Callback2?): List<PrivateMessageItem>? {
    val request = NetSupport.newRequest(this)
    request.setPath(path)
    request.method = Method.GET
    NetSupport.bindContext(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // The full generic list type is recorded on the request before it is built, so the converter
    // can read the element type.
    request.okHttpRequest.setKType(typeOf<List<PrivateMessageItem>>())
    val response = NetCalls.execute(request, request.buildRequest())
    try {
        return response.request.converter()
            .onConvert(JavaTypes.fromKType(typeOf<List<PrivateMessageItem>>(), false), response) as List<PrivateMessageItem>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        ConvertErrors.fail(response, "An unexpected error occurred in the converter", e, 8)
    }
    @Suppress("UNREACHABLE_CODE")
    return null
}
