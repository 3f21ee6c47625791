/*
 * Performs a GET for the private chat crypto key and converts the response body to a
 * PrivateChatCryptoKey. A URL request is built from the path and bound to the caller's coroutine
 * context and tag. The optional caller block and the global request interceptor may then modify it
 * before a request typed for PrivateChatCryptoKey is executed. The converter attached to the
 * response's request does the decoding.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.dorvetor.qyty.data.PrivateChatCryptoKey
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class PrivateChatKeyFetcher(
    private val path: String,
    private val tag: Any?,
    private val block: OneArgCallback?
) {

    suspend fun fetch(scope: CoroutineScope): PrivateChatCryptoKey? {
        val request = MiscHelpers.newUrlRequest(scope)
        request.setPath(path)
        request.method = Method.GET
        MiscHelpers.setUrlGroupAndTag(
            scope.coroutineContext,
            CoroutineExceptionHandler.Key,
            request,
            tag
        )
        // The caller block runs before the global interceptor, so the interceptor sees its changes
        // and can override them.
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        val response = request.execute(
            buildCall(
                PrivateChatCryptoKey::class.java,
                request.okHttpRequest,
                request
            )
        )
        // Cancellation and network errors propagate to the caller; any other converter failure,
        // including a null result, is logged and turned into a null return.
        return try {
            val converted = response.request.converter().onConvert<Any?>(
                PrivateChatCryptoKey::class.java,
                response
            )
            if (converted != null) {
                converted as PrivateChatCryptoKey
            } else {
                throw NullPointerException("null cannot be cast to non-null type com.dorvetor.qyty.data.PrivateChatCryptoKey")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            response.handleConvertError("An unexpected error occurred in the converter", e)
            null
        }
    }
}
