package com.dorvetor.tybase.utils

/** Turns the relative paths the API returns (images, videos) into full URLs on the current host. */
object UrlUtils {
    var host: String = ""
        private set
    var hosts: List<String> = emptyList()
        private set

    fun init(currentHost: String, allHosts: List<String>) {
        host = currentHost.trimEnd('/')
        hosts = allHosts
    }

    /** Absolute URLs and blanks stay as they are; anything else is joined to the current host. */
    fun fullUrl(url: String?): String {
        val u = url?.trim().orEmpty()
        if (u.isEmpty() || u.contains("://")) return u
        return host + "/" + u.trimStart('/')
    }
}
