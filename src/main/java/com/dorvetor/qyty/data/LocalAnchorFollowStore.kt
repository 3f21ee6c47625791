package com.dorvetor.qyty.data

import kotlinx.serialization.json.JsonBuilder

/** The anchors the viewer follows from live rooms, kept on the device as JSON. */
object LocalAnchorFollowStore {
    /** Reads stored entries that carry more keys than now, or nulls (DispatchFunction 13). */
    @JvmStatic
    fun configure(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.explicitNulls = false
    }
}
