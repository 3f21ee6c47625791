/*
 * Sends a POST request to a path within a coroutine scope and returns the body as a String. The
 * request is built for the scope and bound to its context and tag. It is then adjusted by the
 * optional block and the global interceptor, and executed. The converter on the response's request
 * turns the body into text.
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
suspend fun CoroutineScope.postStringRequest(path: String, tag: Any? = null, block: OneArgCallback? = null): String? {
    val request = MiscHelpers.newBodyRequest(this).apply {
        setPath(path)
        method = Method.POST
    }

    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    // Runs after the block, so the interceptor sees, and may override, whatever the caller set.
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
