/*
 * Runs a GET and converts the response to a JsonElement, returned directly or as null. Setup order
 * matters: context and tag are attached first, the optional block customizes the request, and the
 * global interceptor runs last before the call is built and executed.
 */
package unnamed

import com.drake.net.NetConfig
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

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchJson(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): JsonElement? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET

    // Hands the scope's context, the exception handler key and the tag to the request
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler, request, tag)

    block?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)

    val build = buildCall(JsonElement::class.java, request.okHttpRequest, request)

    val result = request.execute(build)

    // Errors from executing the call are outside this try and reach the caller unchanged; here
    // cancellation and NetException pass through while any other converter failure is logged and
    // becomes null.
    try {
        val json = result.request.converter().onConvert(
            typeOf<JsonElement>().javaType,
            result
        ) as JsonElement
        return json
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        result.handleConvertError("An unexpected error occurred in the converter", t)
        return null
    }
}
