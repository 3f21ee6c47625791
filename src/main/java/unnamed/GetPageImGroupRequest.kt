/*
 * Performs a GET on the given path and converts the response to a PageData of ImGroup. The context
 * and tag are applied first, then the optional block, then the global interceptor, so the
 * interceptor sees the caller's changes. The full generic type is attached to the request before
 * building.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.ImGroup
import com.dorvetor.qyty.data.PageData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getPageImGroupRequest(
    path: String,
    tag: Any?,
    block: OneArgCallback?
): PageData<ImGroup>? {
    val urlRequest = MiscHelpers.newUrlRequest(this).apply {
        setPath(path)
        method = Method.GET
        MiscHelpers.setUrlGroupAndTag(coroutineContext, CoroutineExceptionHandler.Key, this, tag)
        block?.invoke(this)
        NetConfig.requestInterceptor?.interceptor(this)
    }
    // typeOf keeps the ImGroup type argument, which a plain Class object would erase.
    val typedType = typeOf<PageData<ImGroup>>()
    urlRequest.okHttpRequest.setKType(typedType)
    val response = urlRequest.execute(urlRequest.buildRequest())
    return try {
        val converter = response.request.converter()
        val kType = typeOf<PageData<ImGroup>>()
        // Only PageData itself is checked at runtime; the element type is not verified, hence the
        // suppressed warning. A null result fails the cast and is handled below.
        @Suppress("UNCHECKED_CAST")
        converter.onConvert(kType.javaType, response) as PageData<ImGroup>
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}
