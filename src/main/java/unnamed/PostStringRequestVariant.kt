/*
 * Performs the same POST-and-convert sequence as postStringRequest. It builds a body request on
 * this scope, attaches the context and tag, and applies the caller's block and then the global
 * interceptor. It then executes the request and converts the response to a String. The result is
 * null only when the converter throws something other than a cancellation or a NetException.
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

/** Post发送String请求 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postStringRequestVariant(path: String, tag: Any? = null, block: OneArgCallback? = null): String? {
    val request = MiscHelpers.newBodyRequest(this).apply {
        setPath(path)
        method = Method.POST
    }

    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    // The block is optional; when it is null, the request keeps only the path and POST method set
    // here plus whatever the interceptor adds.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val response = request.execute(buildCall(String::class.java, request.okHttpRequest, request))
    // Cancellation and Net errors pass through; any other failure is logged and gives null
    return try {
        response.request.converter().onConvert<String>(typeOf<String?>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
