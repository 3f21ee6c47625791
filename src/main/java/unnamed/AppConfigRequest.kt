/*
 * Fetches the app configuration with a GET request and converts the response into an AppConfig.
 * execute is an extension on CoroutineScope so it can read the calling coroutine's context. It
 * configures the request, runs the caller's block and the global request interceptor, then sends
 * the request and converts the response. Cancellation and NetException propagate to the caller.
 * Any other conversion failure is passed to handleConvertError, and execute then returns null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.dorvetor.tybase.model.AppConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
class AppConfigRequest(private val path: String, private val tag: Any?, private val block: (UrlRequest.() -> Unit)?) {
    suspend fun CoroutineScope.execute(): AppConfig? {
        val updateRequest = newUrlRequest()
        return updateRequest.run {
            setPath(path)
            method = Method.GET
            applyContextTag(this@execute.coroutineContext, CoroutineExceptionHandler.Key, this, tag)
            // The caller's block runs after the path and method are set, so its changes to them
            // stand, and the interceptor then sees the final request.
            block?.invoke(this)
            NetConfig.requestInterceptor?.interceptor(this)
            val response = execute(buildCall(AppConfig::class.java, okHttpRequest, this))
            try {
               // If the converter returns null, the cast throws, and that failure reaches the else
               // branch like any other converter error.
               response.request.converter().onConvert<AppConfig>(typeOf<AppConfig>().javaType, response) as AppConfig
            } catch (e: Throwable) {
                when (e) {
                    is CancellationException -> throw e
                    is NetException -> throw e
                    else -> {
                        // If handleConvertError returns normally, the result of execute is null.
                        response.handleConvertError("An unexpected error occurred in the converter", e)
                        null
                    }
                }
            }
        }
    }
}
