/*
 * Stand-in for the Xiaomi push SDK (not served by any registry): the members the app calls. The
 * vendor's push servers can't be had, so registering gives this device a local registration id
 * and no message ever arrives.
 */
package com.xiaomi.mipush.sdk

import android.content.Context
import java.util.UUID

object MiPushClient {
    private var regId: String? = null

    fun registerPush(context: Context, appId: String, appKey: String) {
        if (regId == null) regId = UUID.randomUUID().toString()
    }

    fun getRegId(context: Context): String? = regId

    /** The account is for the vendor's server, which isn't here: nothing is kept. */
    fun setUserAccount(context: Context, userAccount: String) {}

    fun unsetUserAccount(context: Context) {}
}
