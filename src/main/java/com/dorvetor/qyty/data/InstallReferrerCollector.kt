package com.dorvetor.qyty.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorvetor.tybase.utils.MMKVUtil

/**
 * Collects the install referrer once per install. The referrer is the attribution the launch
 * stored (InstallAttributionStore); [onFinished] runs on the main thread when collection ends.
 */
object InstallReferrerCollector {
    /** Starts collecting unless done before; true while collection runs and onFinished is pending. */
    fun collectIfNeeded(context: Context, channel: String, onFinished: (() -> Unit)? = null): Boolean {
        if (MMKVUtil.getBoolean("install_referrer_done", false)) return false
        Thread {
            val referrer = listOf("clickid", "hw_clickid", "ks_callback", "qtt_clickid", "youdao_conv", "source")
                .mapNotNull { key -> InstallAttributionStore.stored(key).takeIf { it.isNotEmpty() }?.let { "$key=$it" } }
                .joinToString("&")
            MMKVUtil.putString("install_referrer", "channel=$channel" + if (referrer.isEmpty()) "" else "&$referrer")
            MMKVUtil.putBoolean("install_referrer_done", true)
            Handler(Looper.getMainLooper()).post { onFinished?.invoke() }
        }.start()
        return true
    }
}
