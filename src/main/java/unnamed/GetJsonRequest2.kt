/*
 * Sends a GET request to a path within a coroutine scope and returns the response parsed as a
 * JsonElement. Unlike the POST helpers, it uses the URL request and call builders. It follows the
 * same order: build, bind to the scope's context and tag, apply the block, run the global
 * interceptor, and execute. It then converts the body with the converter on the response's
 * request.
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

/** 发送Json Get请求 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getJsonRequest2(
    path: String, tag: Any? = null, block: OneArgCallback? = null
): JsonElement? {
    val request = newUrlRequest().apply {
        setPath(path)
        method = Method.GET
    }

    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val response = request.execute(buildCall(JsonElement::class.java, request.okHttpRequest, request))
    // Cancellation and Net errors pass through; any other failure is logged and gives null
    return try {
        // A null or non-JsonElement result makes this cast throw, and the Throwable branch below
        // turns that into a null return.
        response.request.converter().onConvert<JsonElement>(typeOf<JsonElement>().javaType, response) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
