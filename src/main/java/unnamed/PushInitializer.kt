package unnamed

import android.content.Context
import com.dorvetor.tybase.utils.MMKVUtil
import com.xiaomi.mipush.sdk.MiPushClient

/** Xiaomi push: registers the device; configure sets the account of a signed-in user. */
object PushInitializer {
    fun init(context: Context) {
        MiPushClient.registerPush(context, "", "")
    }

    fun configure(context: Context, isLogin: Boolean) {
        val account = if (isLogin) MMKVUtil.getString("user_id", "").orEmpty() else ""
        if (account.isBlank()) MiPushClient.unsetUserAccount(context) else MiPushClient.setUserAccount(context, account)
    }
}

/** The app's push registration: which vendor ids this device has, and the push switch. */
object PushRegistry {
    fun register(context: Context) {
        MiPushClient.getRegId(context)?.let { MMKVUtil.putString("mi_reg_id", it) }
    }

    fun configure(context: Context, isLogin: Boolean) {
        MMKVUtil.putBoolean("push_registered_as_login", isLogin)
    }
}
