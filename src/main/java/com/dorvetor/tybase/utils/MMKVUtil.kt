package com.dorvetor.tybase.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store of the app. MMKV's native library does not load on every host, so the values
 * live in one SharedPreferences file under the same keys.
 */
object MMKVUtil {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE)
    }

    fun getString(key: String, default: String): String? = prefs.getString(key, default)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
