package com.dorvetor.tybase.cache

import com.dorvetor.tybase.utils.MMKVUtil

/** The signed-in user's tokens, kept in MMKVUtil. */
class UserCache private constructor() {
    var token: String
        get() = MMKVUtil.getString("user_token", "").orEmpty()
        set(value) = MMKVUtil.putString("user_token", value)

    var imToken: String
        get() = MMKVUtil.getString("im_token", "").orEmpty()
        set(value) = MMKVUtil.putString("im_token", value)

    /** The name the mine page shows for the signed-in user. */
    var nickname: String
        get() = MMKVUtil.getString("user_nickname", "").orEmpty()
        set(value) = MMKVUtil.putString("user_nickname", value)

    companion object {
        @JvmStatic
        val instance: UserCache by lazy { UserCache() }

        /** True when an IM token is kept on the device. */
        fun hasStoredImToken(): Boolean = instance.imToken.isNotBlank()
    }
}
