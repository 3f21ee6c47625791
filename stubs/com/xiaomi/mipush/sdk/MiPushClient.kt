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
    private var account: String? = null

    fun registerPush(context: Context, appId: String, appKey: String) {
        if (regId == null) regId = UUID.randomUUID().toString()
    }

    fun getRegId(context: Context): String? = regId

    fun setUserAccount(context: Context, userAccount: String) {
        account = userAccount
    }

    fun unsetUserAccount(context: Context) {
        account = null
    }
}
