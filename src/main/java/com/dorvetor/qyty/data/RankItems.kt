package com.dorvetor.qyty.data

/** One row of a team ranking: the value and the per-match average. */
data class TeamRankItem(val rank: Int, val teamName: String, val teamLogo: String, val value: Number, val avgValue: String)

/** One row of a player ranking. */
data class PlayerRankItem(val rank: Int, val playerName: String, val playerLogo: String, val teamLogo: String, val displayValue: String)
