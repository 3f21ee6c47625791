/*
 * Sends a POST and returns the response converted to a nullable String. The body request is bound
 * to the caller's coroutine context and tag. The optional block and the global interceptor may
 * then modify it before a request typed for String is executed.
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

class StringPostRequester(
    private val path: String,
    private val tag: Any?,
    private val block: OneArgCallback?
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetch(scope: CoroutineScope): String? {
        val request = MiscHelpers.newBodyRequest(scope)
        request.setPath(path)
        request.method = Method.POST
        applyContextTag(
            scope.coroutineContext,
            CoroutineExceptionHandler,
            request,
            tag
        )
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        val response = request.execute(
            buildCall(String::class.java, request.okHttpRequest, request)
        )
        return try {
            // The target type is a nullable String, so a null conversion result is returned as
            // null without being treated as an error. Converter exceptions other than cancellation
            // and NetException are logged and also yield null.
            response.request.converter().onConvert(
                typeOf<String?>().javaType,
                response
            ) as String?
        } catch (e: CancellationException) {
            throw e
        } catch (e2: NetException) {
            throw e2
        } catch (e3: Throwable) {
            response.handleConvertError("An unexpected error occurred in the converter", e3)
            null
        }
    }
}
