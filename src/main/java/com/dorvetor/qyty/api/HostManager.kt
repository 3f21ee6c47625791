package com.dorvetor.qyty.api

import android.util.Log
import kotlinx.serialization.json.JsonBuilder

/**
 * The API hosts. The primary host comes from the setting `stvideo.api.host` (a system property),
 * so runs and tests point the app at a server on this machine.
 */
object HostManager {
    private const val DEFAULT_HOST = "http://localhost:8080"

    var allHosts: List<String> = emptyList()
        private set
    var currentHost: String = DEFAULT_HOST
        @JvmName("currentHostValue") get
        private set

    /** The same as [currentHost], for the callers that call it as a function. */
    fun getCurrentHost(): String = currentHost

    /** The host for signed-in calls: there is one host list here, so the current host. */
    fun getAuthenticatedHostOrCurrent(): String = currentHost

    fun init() {
        allHosts = listOf((System.getProperty("stvideo.api.host") ?: DEFAULT_HOST).trimEnd('/'))
        currentHost = allHosts.first()
    }

    /** The host list's JSON reading: keys it doesn't know are skipped. */
    @JvmStatic
    fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }

    /** A host as the list keeps it: trimmed, without a trailing slash. */
    @JvmStatic
    fun mapHost(host: String): String = host.trim().trimEnd('/')

    /** Goes back to the primary host when the app opens. */
    fun preferPrimaryOnAppOpen(reason: String) {
        val primary = allHosts.firstOrNull() ?: return
        if (currentHost != primary) Log.i("HostManager", "back to primary host ($reason)")
        currentHost = primary
    }
}
