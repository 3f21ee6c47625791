// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.request

import okhttp3.HttpUrl

/** A request whose params go in the URL's query (GET and the like). */
open class UrlRequest : BaseRequest() {
    private val query = LinkedHashMap<String, String>()

    override fun param(name: String, value: String?) {
        if (value == null) query.remove(name) else query[name] = value
    }

    override fun param(name: String, value: Number?) = param(name, value?.toString())

    override fun param(name: String, value: Boolean?) = param(name, value?.toString())

    override fun httpUrl(): HttpUrl.Builder =
        super.httpUrl().apply { query.forEach { (k, v) -> setQueryParameter(k, v) } }
}
