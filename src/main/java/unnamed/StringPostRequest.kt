/*
 * Sends a POST request with a body and returns the response converted to a nullable String. The
 * caller's block runs after context binding and before the global interceptor, so the interceptor
 * sees the caller's changes.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter

import java.util.concurrent.CancellationException

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * POST 请求 — 直接返回字符串
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.stringPostRequest(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): String? {
    val request = MiscHelpers.newBodyRequest(this)
    request.setPath(path)
    request.method = Method.POST
    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val response = request.execute(buildCall(String::class.java, request.okHttpRequest, request))
    try {
        // The target type is String?, so a null result from the converter looks the same to the
        // caller as the null returned after a logged failure.
        return response.request.converter().onConvert<Any>(
            typeOf<String?>().javaType, response
        ) as String?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Only unexpected converter errors are swallowed here.
        response.handleConvertError("An unexpected error occurred in the converter", e)
    }
    return null
}
