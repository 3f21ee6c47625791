/*
 * Performs a POST with a body and converts the response to LoginTokenData. The context and tag are
 * applied first, then the caller's block, then the global interceptor, so the interceptor sees
 * every change. The expected type is attached to the OkHttp request before it is built and
 * executed.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.LoginTokenData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postLoginTokenRequest(
    path: String,
    tag: Any?,
    block: OneArgCallback?
): LoginTokenData? {
    val request = MiscHelpers.newBodyRequest(this).apply {
        setPath(path)
        method = Method.POST
        MiscHelpers.setGroupAndTag(coroutineContext, CoroutineExceptionHandler, this, tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    // The KType is set on the request builder before buildRequest, so the built request carries
    // it; no typed-request helper is used here.
    request.okHttpRequest.setKType(typeOf<LoginTokenData>())
    val response = MiscHelpers.executeCall(request, request.buildRequest())
    return try {
        // The cast is non-null, so a null converter result throws and is handled below, returning
        // null.
        response.request.converter().onConvert(typeOf<LoginTokenData>().javaType, response) as LoginTokenData
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
