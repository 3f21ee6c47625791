// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

/** Runs on every request after the caller's block, before the request is built. */
fun interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
