/*
 * Runs a GET for the path and converts the response into a kotlinx JsonElement through the
 * request's converter. The optional block runs before the global interceptor, so the interceptor
 * sees its changes. The OkHttp request is built by NetCalls.buildTypedRequest from the JsonElement
 * class instead of by setting a KType first. Cancellation and NetException are rethrown as they
 * are, and other converter errors go to ConvertErrors.fail.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

suspend fun CoroutineScope.fetchJsonElementCoroutine(path: String, tag: Any?, block: Callback2?): JsonElement? {
    val request = NetSupport.newRequest(this)
    request.setPath(path)
    request.method = Method.GET
    NetSupport.bindContext(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val response = NetCalls.execute(request, NetCalls.buildTypedRequest(JsonElement::class.java, request.okHttpRequest, request))
    try {
        return response.request.converter()
            .onConvert(JavaTypes.fromKType(typeOf<JsonElement>(), false), response) as JsonElement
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
