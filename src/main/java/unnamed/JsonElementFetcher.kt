/*
 * Performs a GET and returns the response decoded as a kotlinx.serialization JsonElement. The
 * request is built from the path and bound to the caller's coroutine context and tag. It is then
 * passed to the optional block and the global interceptor before a request typed for JsonElement
 * is executed.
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

class JsonElementFetcher(
    private val path: String,
    private val tag: Any?,
    private val block: OneArgCallback?
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetch(scope: CoroutineScope): JsonElement? {
        val request = MiscHelpers.newUrlRequest(scope)
        request.setPath(path)
        request.method = Method.GET
        applyContextTag(
            scope.coroutineContext,
            CoroutineExceptionHandler,
            request,
            tag
        )
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        val response = request.execute(
            buildCall(JsonElement::class.java, request.okHttpRequest, request)
        )
        return try {
            val converted = response.request.converter().onConvert<Any?>(
                typeOf<JsonElement>().javaType,
                response
            )
            // A null from the converter is thrown as NullPointerException inside the try, so the
            // last handler logs it and the method returns null instead of letting it escape.
            if (converted != null) {
                converted as JsonElement
            } else {
                throw NullPointerException("null cannot be cast to non-null type kotlinx.serialization.json.JsonElement")
            }
        } catch (e: CancellationException) {
            // Cancellation and NetException are rethrown untouched so callers can handle them.
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            response.handleConvertError("An unexpected error occurred in the converter", e)
            null
        }
    }
}
