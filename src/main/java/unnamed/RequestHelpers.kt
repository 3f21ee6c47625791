package unnamed

import android.util.Log
import com.drake.net.request.BaseRequest
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import okhttp3.Response
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.full.createType

/** A new GET request; throws when the scope is already cancelled. */
fun CoroutineScope.newUrlRequest(): UrlRequest {
    coroutineContext.ensureActive()
    return UrlRequest()
}

/** Groups the request under the coroutine's exception handler and tags it. */
fun applyContextTag(context: CoroutineContext, key: CoroutineExceptionHandler.Key, request: BaseRequest, tag: Any?) {
    request.setGroup(context[key])
    request.tag(tag)
}

/** Builds the OkHttp request, tagged with the type the response is to be read as. */
fun buildCall(type: Class<*>, builder: Request.Builder, request: BaseRequest): Request {
    builder.setKType(type.kotlin.createType(type.kotlin.typeParameters.map { kotlin.reflect.KTypeProjection.STAR }))
    return request.buildRequest()
}

/** Runs [request] on the request's client (blocking). */
fun BaseRequest.execute(request: Request): Response = okHttpClient.newCall(request).execute()

/** Logs a body the converter could not read. */
fun Response.handleConvertError(message: String, e: Throwable) {
    Log.e("NetConverter", "$message: ${request.url}", e)
}
