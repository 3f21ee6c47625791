package com.dorvetor.qyty.data

/** A league offered first in the league data pages. */
data class HotLeagueItem(val name: String, val leagueId: Int, val sport: String)
