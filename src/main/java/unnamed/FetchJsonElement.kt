/*
 * Builds a GET request tied to the calling coroutine scope, executes it and converts the response
 * body into a JsonElement. The path, the method and the group and tag are set first. The caller's
 * optional block runs next, then the global request interceptor, so the block can override the
 * defaults and the interceptor sees the request as the caller left it.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

// Sends a GET request to [path] and converts the response body to a JsonElement.
// Converter failures other than cancellation and network errors are wrapped in a ConvertException.
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchJsonElement(path: String, tag: Any?, block: ((UrlRequest) -> Unit)?): JsonElement {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)

    val response = request.execute(
        buildCall(JsonElement::class.java, request.okHttpRequest, request)
    )
    // CancellationException and NetException pass through unchanged, so cancellation and request
    // errors keep their own type. Any other converter failure is wrapped together with the
    // response.
    try {
        return response.request.converter().onConvert(typeOf<JsonElement>().javaType, response) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
