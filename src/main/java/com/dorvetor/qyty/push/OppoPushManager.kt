package com.dorvetor.qyty.push

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.dorvetor.tybase.utils.MMKVUtil

/** OPPO (HeyTap) push: registers the device and keeps its registration id. */
object OppoPushManager {
    fun init(context: Context) {
        HeytapPushManager.init(context, false)
        HeytapPushManager.register(context, "", "") { regId -> MMKVUtil.putString("oppo_reg_id", regId) }
    }

    /** A signed-in user's registration id is bound to the account; a guest's stays on the device. */
    fun syncRegIdIfNeeded(context: Context, isLogin: Boolean) {
        if (!isLogin) return
        MMKVUtil.putString("oppo_reg_id_bound", MMKVUtil.getString("oppo_reg_id", "").orEmpty())
    }
}
