/*
 * Runs a GET for the path and converts the response into a kotlinx JsonElement through the
 * request's converter. The optional block runs before the global interceptor, so the interceptor
 * sees its changes. The OkHttp request is built by buildCall from the JsonElement
 * class instead of by setting a KType first. Cancellation and NetException are rethrown as they
 * are, and other converter errors are logged and give null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchJsonElementCoroutine(path: String, tag: Any?, block: OneArgCallback?): JsonElement? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val response = request.execute(buildCall(JsonElement::class.java, request.okHttpRequest, request))
    try {
        return response.request.converter()
            .onConvert(typeOf<JsonElement>().javaType, response) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
    }
    return null
}
