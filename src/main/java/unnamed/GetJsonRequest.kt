/*
 * Runs a GET for a path and parses the body as a JsonElement. Before the call executes, the
 * caller's block is applied first and then the global interceptor.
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
internal suspend fun CoroutineScope.getJsonRequest(path: String, tag: Any?, block: (UrlRequest.() -> Unit)?): JsonElement? {
    val request = newUrlRequest().apply {
        setPath(path)
        method = Method.GET
    }.also { applyContextTag(coroutineContext, CoroutineExceptionHandler, it, tag) }
    block?.invoke(request)
    // Runs after block, so the interceptor sees the caller's changes and may override them.
    NetConfig.requestInterceptor?.interceptor(request)
    val call = buildCall(JsonElement::class.java, request.okHttpRequest, request)
    val response = request.execute(call)
    return try {
        response.request.converter().onConvert(typeOf<JsonElement>().javaType, response) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
