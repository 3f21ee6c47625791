/*
 * Performs a GET on the given path and converts the response body to a JsonElement. The request is
 * built and given the coroutine context and tag. It is then customized by the optional block and
 * only afterwards passed to the global request interceptor, so the interceptor sees the caller's
 * changes. The typed request is executed, and the response's own converter produces the result.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getJsonRequest3(
    path: String,
    tag: Any?,
    block: OneArgCallback?
): JsonElement? {
    val urlRequest = MiscHelpers.newUrlRequest(this).apply {
        setPath(path)
        method = Method.GET
        applyContextTag(coroutineContext, CoroutineExceptionHandler, this, tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    val typedRequest = buildCall(JsonElement::class.java, urlRequest.okHttpRequest, urlRequest)
    val response = urlRequest.execute(typedRequest)
    return try {
        val converter = response.request.converter()
        val kType = typeOf<JsonElement>()
        // A null from the converter fails this non-null cast and so lands in the generic branch,
        // returning null.
        converter.onConvert(kType.javaType, response) as JsonElement
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
