package com.dorvetor.qyty.data

import kotlinx.serialization.json.JsonBuilder

/** NBA team profiles as the API gives them. */
object NbaTeamProfileStore {
    /** Reads answers that carry more keys than the profile, or nulls. */
    @JvmStatic
    fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.explicitNulls = false
    }
}
