package com.dorvetor.tybase.utils

/** Turns the relative paths the API returns (images, videos) into full URLs on the current host. */
object UrlUtils {
    var host: String = ""
        private set
    /** Full URLs use [currentHost]; [allHosts] are HostManager's, which picks among them. */
    fun init(currentHost: String, allHosts: List<String>) {
        host = currentHost.trimEnd('/')
    }

    /** Absolute URLs and blanks stay as they are; anything else is joined to the current host. */
    fun fullUrl(url: String?): String {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed.contains("://")) return trimmed
        return host + "/" + trimmed.trimStart('/')
    }
}
