/*
 * Builds a GET request on the calling coroutine scope, executes it and turns the body into an
 * UpdateInfo. Defaults go on first: the path, GET, and the group and tag from the coroutine
 * context. The optional caller block runs next, then the global interceptor, so each later step
 * can change what the earlier ones set.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.dorvetor.tybase.model.UpdateInfo
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

// Sends a GET request to [path] and converts the response body to an UpdateInfo.
// Converter failures other than cancellation and network errors are wrapped in a ConvertException.
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchUpdateInfo(path: String, tag: Any?, block: ((UrlRequest) -> Unit)?): UpdateInfo {
    val request = newUrlRequest()
    request.setPath(path)
    request.method = Method.GET
    applyContextTag(this.coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)

    // The target type is given twice: as the UpdateInfo class when the call is built, and as the
    // reflected Java type at conversion.
    val response = request.execute(
        buildCall(UpdateInfo::class.java, request.okHttpRequest, request)
    )
    // Only converter failures that are neither cancellation nor NetException are wrapped, which
    // keeps coroutine cancellation working.
    try {
        return response.request.converter().onConvert(typeOf<UpdateInfo>().javaType, response) as UpdateInfo
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
