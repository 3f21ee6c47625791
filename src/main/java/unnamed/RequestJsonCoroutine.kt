/*
 * Prepares a GET request bound to the calling scope and applies the caller's optional block before
 * the global request interceptor, so the interceptor sees those changes. It then executes the call
 * and runs the request's converter on the response.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Runs a GET request for [path] and converts the response to a [JsonElement].
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.requestJsonCoroutine(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?,
): JsonElement? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val netResponse = request.execute(
        buildCall(JsonElement::class.java, request.okHttpRequest, request),
    )
    // kotlinx's CancellationException is an alias of this java type, so coroutine cancellation is
    // rethrown here, as are network errors. Any other converter failure is logged together with
    // the response and turns into a null result rather than an exception.
    return try {
        netResponse.request.converter().onConvert<JsonElement>(typeOf<JsonElement>().javaType, netResponse) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (throwable: Throwable) {
        netResponse.handleConvertError("An unexpected error occurred in the converter", throwable)
        null
    }
}
