/*
 * GETs the path and converts the response into a JsonElement. The request is prepared in the order
 * context and tag, optional block, global interceptor, then built into a call typed for
 * JsonElement and executed; a null return only means conversion failed with an error other than
 * cancellation or NetException.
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
suspend fun CoroutineScope.fetchJsonElement2(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): JsonElement? {
    val req = newUrlRequest()
    req.setPath(path)
    req.method = Method.GET

    // Hands the scope's context, the exception handler key and the tag to the request
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler, req, tag)
    block?.invoke(req)
    NetConfig.requestInterceptor?.interceptor(req)

    // The class passed here and the type given to the converter both name JsonElement, so they
    // must be changed together.
    val call = buildCall(JsonElement::class.java, req.okHttpRequest, req)
    val response = req.execute(call)

    try {
        val r = response.request.converter().onConvert(
            typeOf<JsonElement>().javaType,
            response
        ) as JsonElement
        return r
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", t)
        return null
    }
}
