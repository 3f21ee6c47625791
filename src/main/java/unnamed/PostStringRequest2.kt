/*
 * Performs a POST with a body on the given path and converts the response to a String. The builder
 * applies the context and tag first, then the optional block, then the global interceptor, so the
 * interceptor sees the caller's changes. Both building and execution go through the request helpers.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postStringRequest2(
    path: String,
    tag: Any?,
    block: OneArgCallback?
): String? {
    val request = MiscHelpers.newBodyRequest(this).apply {
        setPath(path)
        method = Method.POST
        applyContextTag(coroutineContext, CoroutineExceptionHandler, this, tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    val response = request.execute(buildCall(String::class.java, request.okHttpRequest, request))
    return try {
        // The cast is nullable, so a null converter result is returned as null without reaching
        // the error branch.
        response.request.converter().onConvert(typeOf<String?>().javaType, response) as String?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
