// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// Get<M>: the coroutine GET builder (runs on IO, converts the body to M with the request's converter).
package com.drake.net

import com.drake.net.internal.NetDeferred
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.reflect.typeOf

/** GET [path] (relative to [NetConfig.host], or absolute) and convert the body to [M]. */
@Suppress("FunctionName", "UNCHECKED_CAST")
inline fun <reified M> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null,
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<M>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    response.request.converter().onConvert<M>(typeOf<M>(), response) as M
})
