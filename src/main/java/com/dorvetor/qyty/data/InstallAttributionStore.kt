package com.dorvetor.qyty.data

import android.content.Intent
import com.dorvetor.tybase.interceptor.GlobalHeaderInterceptor
import com.dorvetor.tybase.utils.MMKVUtil

/**
 * The install channel and the attribution the launch brings (click ids in the launch URI's
 * query), stored once and sent to the API as headers.
 */
object InstallAttributionStore {
    /** Launch-URI query keys that carry an ad click id, and the header each one goes into. */
    private val clickKeys = mapOf(
        "clickid" to "X-Click-Id", "hw_clickid" to "X-Huawei-Click-Id", "ks_callback" to "X-Kuaishou-Click-Id",
        "qtt_clickid" to "X-Qutoutiao-Click-Id", "youdao_conv" to "X-Youdao-Conv", "source" to "X-Install-Source",
    )

    /** The stored install channel; the first launch stores [default]. */
    fun ensureInstallChannel(default: String): String {
        val channel = MMKVUtil.getString("install_channel", "").orEmpty().ifBlank {
            default.also { MMKVUtil.putString("install_channel", it) }
        }
        GlobalHeaderInterceptor.channel = channel
        return channel
    }

    /** Keeps the attribution values of the launch intent; values already stored stay. */
    fun captureFromLaunch(intent: Intent?, channel: String) {
        val uri = intent?.data ?: return
        if (uri.isOpaque) return
        for (key in clickKeys.keys) {
            val value = uri.getQueryParameter(key)?.trim().orEmpty()
            if (value.isNotEmpty() && stored(key).isEmpty()) MMKVUtil.putString("attr_$key", value)
        }
        MMKVUtil.putString("attr_channel", channel)
    }

    fun applyToGlobalHeaders() {
        for ((key, header) in clickKeys) stored(key).takeIf { it.isNotEmpty() }?.let { GlobalHeaderInterceptor.extraHeaders[header] = it }
    }

    fun stored(key: String): String = MMKVUtil.getString("attr_$key", "").orEmpty()

    fun isH5Source(channel: String): Boolean = channel.lowercase().startsWith("h5")

    fun shouldWaitForHuaweiClickId(channel: String) = channel.lowercase() == "huawei" && stored("hw_clickid").isEmpty()

    fun shouldWaitForVivoAttribution(channel: String) = channel.lowercase() == "vivo" && stored("clickid").isEmpty()

    fun shouldWaitForKuaishouClickId(channel: String) = channel.lowercase() == "kuaishou" && stored("ks_callback").isEmpty()

    fun shouldWaitForQutoutiaoClickId(channel: String) = channel.lowercase() == "qutoutiao" && stored("qtt_clickid").isEmpty()

    fun shouldWaitForYoudaoAttribution(channel: String) = channel.lowercase() == "youdao" && stored("youdao_conv").isEmpty()
}
