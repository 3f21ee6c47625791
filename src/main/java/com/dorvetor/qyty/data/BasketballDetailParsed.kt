package com.dorvetor.qyty.data

/** A basketball match's live detail: quarter scores, totals and box score. */
data class BasketballDetailParsed(
    val matchId: String,
    val homeScores: List<Int>,
    val awayScores: List<Int>,
    val players: List<BasketballLineupPlayer>,
    val homeTotal: Int = 0,
    val awayTotal: Int = 0,
)
