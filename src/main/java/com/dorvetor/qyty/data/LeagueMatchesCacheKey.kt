package com.dorvetor.qyty.data

/** Cache key of one page of a league's matches. */
data class LeagueMatchesCacheKey(val sport: String, val leagueId: Int, val season: Int, val page: Int, val pageSize: Int)
