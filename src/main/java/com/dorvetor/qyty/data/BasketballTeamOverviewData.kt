package com.dorvetor.qyty.data

import kotlinx.serialization.json.JsonElement

/** A basketball team's overview: its profile and its players. */
data class BasketballTeamOverviewData(val team: JsonElement? = null, val players: JsonElement? = null)
