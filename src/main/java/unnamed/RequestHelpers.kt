/*
 * Kotlin-facing wrappers that forward each request step to MiscHelpers, plus a logger for bodies
 * the converter cannot parse.
 */
package unnamed

import android.util.Log
import com.drake.net.request.BaseRequest
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.Response
import kotlin.coroutines.CoroutineContext

/** MiscHelpers' request steps in the form the Kotlin callers use. */
fun CoroutineScope.newUrlRequest(): UrlRequest = MiscHelpers.newUrlRequest(this)

fun applyContextTag(context: CoroutineContext, key: CoroutineExceptionHandler.Key, request: BaseRequest, tag: Any?) =
    MiscHelpers.setGroupAndTag(context, key, request, tag)

fun buildCall(type: Class<*>, builder: Request.Builder, request: BaseRequest): Request =
    MiscHelpers.buildRequestWithType(type, builder, request)

fun BaseRequest.execute(request: Request): Response = MiscHelpers.executeCall(this, request)

/** Logs a body the converter could not read. */
fun Response.handleConvertError(message: String, e: Throwable) {
    // Logs the message and the request URL under the tag NetConverter, together with the stack
    // trace, and then returns normally.
    Log.e("NetConverter", "$message: ${request.url}", e)
}
