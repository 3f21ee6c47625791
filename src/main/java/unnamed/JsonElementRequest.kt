/*
 * Sends a GET request for the path and returns the body converted to a JsonElement. It follows the
 * same order as the list request: bind the coroutine context, run the caller's block, run the
 * global interceptor, then execute.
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

/**
 * GET 请求 — 直接返回 JsonElement
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.jsonElementRequest(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): JsonElement? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Here the JsonElement class is passed into the request build, rather than set on the OkHttp
    // request with setKType.
    val response = request.execute(buildCall(JsonElement::class.java, request.okHttpRequest, request))
    try {
        return response.request.converter().onConvert<Any>(
            typeOf<JsonElement>().javaType, response
        ) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Any other converter error is only logged, and execution falls through to the null
        // return.
        response.handleConvertError("An unexpected error occurred in the converter", e)
    }
    return null
}
