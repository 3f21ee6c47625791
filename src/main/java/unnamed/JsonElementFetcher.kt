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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

class JsonElementFetcher(
    private val path: String,
    private val tag: Any?,
    private val block: Callback2?
) {

    suspend fun fetch(scope: CoroutineScope): JsonElement? {
        val request = MiscHelpers.newUrlRequest(scope)
        request.setPath(path)
        request.method = Method.GET
        MiscHelpers.bindUrlRequest(
            scope.coroutineContext,
            CoroutineExceptionHandler,
            request,
            tag
        )
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        val response = ModelStringBuilder.execute(
            request,
            ModelStringBuilder.buildTypedRequest(JsonElement::class.java, request.okHttpRequest, request)
        )
        return try {
            val onConvert = response.request.converter().onConvert(
                ListFactory.toJavaType(ClassRefs.kTypeOf(JsonElement::class.java), false),
                response
            )
            // A null from the converter is thrown as NullPointerException inside the try, so the
            // last handler logs it and the method returns null instead of letting it escape.
            if (onConvert != null) {
                onConvert as JsonElement
            } else {
                throw NullPointerException("null cannot be cast to non-null type kotlinx.serialization.json.JsonElement")
            }
        } catch (e: CancellationException) {
            // Cancellation and NetException are rethrown untouched so callers can handle them.
            throw e
        } catch (e2: NetException) {
            throw e2
        } catch (e3: Throwable) {
            ErrorLogger.onConverterError(response, "An unexpected error occurred in the converter", e3, 8)
            null
        }
    }
}
