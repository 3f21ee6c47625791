package com.dorvetor.qyty.data

/** Cache key of one sport's league data for a season. */
data class DataCacheKey(val sport: String, val leagueId: Int, val season: Int)
