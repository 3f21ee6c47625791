// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.request

import com.drake.net.NetConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** One request being set up: path, method, params, then [buildRequest] gives the OkHttp Request. */
abstract class BaseRequest {
    private var rawPath: String = ""

    open var method: Method = Method.GET
    val okHttpClient: OkHttpClient = NetConfig.okHttpClient
    val okHttpRequest: Request.Builder = Request.Builder()

    /** Relative paths are resolved against [NetConfig.host] when built. */
    fun setPath(path: String?) {
        rawPath = path.orEmpty()
    }

    /** Kept with the request as its OkHttp tag (Object key). */
    fun tag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    /** The group the request belongs to (the scope's exception handler); nothing cancels by group here. */
    fun setGroup(id: Any?) {}

    abstract fun param(name: String, value: String?)
    abstract fun param(name: String, value: Number?)
    abstract fun param(name: String, value: Boolean?)

    /** The absolute URL: an http(s) path as it is, anything else joined to NetConfig.host. */
    protected open fun httpUrl(): HttpUrl.Builder {
        val p = rawPath
        val url = when {
            p.startsWith("http://", true) || p.startsWith("https://", true) -> p
            p.isEmpty() -> NetConfig.host
            else -> NetConfig.host.trimEnd('/') + "/" + p.trimStart('/')
        }
        return url.toHttpUrl().newBuilder()
    }

    /** The body to send; null when the request has none. */
    protected open fun requestBody(): RequestBody? = null

    fun buildRequest(): Request {
        val body = when (method) {
            Method.GET -> null
            Method.POST -> requestBody() ?: ByteArray(0).toRequestBody()
        }
        return okHttpRequest.url(httpUrl().build()).method(method.name, body).build()
    }
}
