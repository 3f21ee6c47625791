package com.dorvetor.tybase.interceptor

import com.dorvetor.tybase.cache.UserCache
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app's common headers (channel, install attribution, token) to every API request. */
class GlobalHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().header("channel", channel)
        extraHeaders.forEach { (name, value) -> builder.header(name, value) }
        UserCache.instance.token.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", it) }
        return chain.proceed(builder.build())
    }

    companion object {
        @JvmStatic
        var channel: String = "official"

        /** Headers set at run time, such as the install attribution. */
        @JvmStatic
        val extraHeaders: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    }
}
