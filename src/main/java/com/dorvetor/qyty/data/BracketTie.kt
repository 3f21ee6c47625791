/*
 * Holds one tie between two teams as plain values, with scores kept as strings and every field
 * defaulted so an empty instance can be built.
 */
package com.dorvetor.qyty.data

/**
 * Zero ids and empty strings stand for missing data, and games defaults to an empty list.
 */
data class BracketTie(
    val team1Id: Int = 0,
    val team1Name: String = "",
    val team1Logo: String = "",
    val team2Id: Int = 0,
    val team2Name: String = "",
    val team2Logo: String = "",
    val leg1Score: String = "",
    val leg2Score: String = "",
    val aggScore: String = "",
    val penaltyScore: String = "",
    val winnerId: Int = 0,
    val finished: Boolean = false,
    val matchDate: String = "",
    val games: List<BracketGame> = emptyList()
)
