package com.dorvetor.tybase.utils

import android.content.Context
import java.util.UUID

/** A device id that survives app restarts; warmed up once consent is given. */
object CrossDeviceIdProvider {
    @Volatile
    var deviceId: String = ""
        private set

    fun warmUp(context: Context) {
        if (deviceId.isNotEmpty()) return
        deviceId = MMKVUtil.getString("cross_device_id", "").orEmpty().ifBlank {
            UUID.randomUUID().toString().also { MMKVUtil.putString("cross_device_id", it) }
        }
    }
}
