/*
 * Runs a GET for a path in the given scope and converts the response body to a JsonElement. Setup
 * order matters: context first, then the caller's block, then the global request interceptor,
 * which therefore sees and can override the caller's changes.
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
import unnamed.OneArgCallback
import java.util.concurrent.CancellationException

private suspend fun getJsonRequest(scope: CoroutineScope, path: String, tag: Any?, block: OneArgCallback?): JsonElement? {
    val request: UrlRequest = scope.newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // The tag and any CoroutineExceptionHandler in the scope's context are applied before the
    // caller's block runs.
    applyContextTag(scope.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val response = request.execute(
            buildCall(JsonElement::class.java, request.okHttpRequest, request))
    return try {
        response.request.converter()
                .onConvert<JsonElement>(JsonElement::class.java, response) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
