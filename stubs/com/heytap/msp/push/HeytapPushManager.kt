/*
 * Stand-in for the OPPO (HeyTap) push SDK (not served by any registry): the members the app
 * calls. Its push servers can't be had: registering answers a local registration id at once.
 */
package com.heytap.msp.push

import android.content.Context
import java.util.UUID

object HeytapPushManager {
    private var registerId: String = ""

    fun init(context: Context, debug: Boolean) {}

    fun register(context: Context, appKey: String, appSecret: String, onRegister: (String) -> Unit) {
        if (registerId.isEmpty()) registerId = UUID.randomUUID().toString()
        onRegister(registerId)
    }
}
