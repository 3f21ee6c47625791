// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// NetConfig keeps the host, the app context, the one OkHttpClient and the converter; no request
// interceptor is ever set.
package com.drake.net

import android.content.Context
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    /** Base URL that relative request paths are resolved against, e.g. "http://127.0.0.1:8080/api". */
    var host: String = ""
    lateinit var app: Context
    lateinit var okHttpClient: OkHttpClient
    lateinit var converter: NetConverter
    val requestInterceptor: RequestInterceptor? = null

    /** Sets the host and context, and builds [okHttpClient] from a builder that [config] sets up. */
    fun initialize(host: String, context: Context, config: OkHttpClient.Builder.() -> Unit) {
        this.host = host
        app = context.applicationContext ?: context
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
