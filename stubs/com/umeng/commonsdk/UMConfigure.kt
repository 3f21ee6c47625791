/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): the member the app calls.
 * Umeng's servers can't be had, so init sends nothing.
 */
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}
}
