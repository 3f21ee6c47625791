package com.dorvetor.qyty.data

/** One player's line in a basketball match's box score. */
data class BasketballLineupPlayer(
    val name: String = "",
    val team: Int = 0,
    val starter: Boolean = false,
    val points: Int = 0,
    val offensiveRebounds: Int = 0,
)
