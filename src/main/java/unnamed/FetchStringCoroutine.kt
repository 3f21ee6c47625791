/*
 * Performs a GET for the path and returns the body, converted to a nullable String by the
 * request's converter. The nullable KType is set on the OkHttp request before it is built, and
 * onConvert gets the same typeOf<String?>(), so both stay in step. The block runs before the
 * global interceptor. Cancellation and NetException propagate, and other converter errors are
 * logged and give null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchStringCoroutine(path: String, tag: Any?, block: OneArgCallback?): String? {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String?>())
    val response = request.execute(request.buildRequest())
    try {
        return response.request.converter()
            .onConvert(typeOf<String?>().javaType, response) as String?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
    }
    return null
}
