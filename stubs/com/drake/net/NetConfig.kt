// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// NetConfig keeps the host, the app context, the one OkHttpClient, the converter and the interceptor.
package com.drake.net

import android.content.Context
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    /** Base URL that relative request paths are resolved against, e.g. "http://127.0.0.1:8080/api". */
    @JvmStatic var host: String = ""
    @JvmStatic lateinit var app: Context
    @JvmStatic var okHttpClient: OkHttpClient = OkHttpClient()
    @JvmStatic var converter: NetConverter = NetConverter.DEFAULT
    @JvmStatic var requestInterceptor: RequestInterceptor? = null

    /** Sets the host and context, and builds [okHttpClient] from a builder that [config] sets up. */
    @JvmStatic
    @JvmOverloads
    fun initialize(host: String, context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext ?: context
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
