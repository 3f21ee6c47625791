package com.dorvetor.qyty.data

/** One player of a team's squad, as the squad list gives it. */
data class SquadPlayer(
    val id: Long,
    val teamId: Int,
    val playerId: Int,
    val displayName: String,
    val logo: String,
    val nationality: String,
    val nationalityLogo: String,
    val birthday: String,
    val height: Int,
    val weight: Int,
    val position: Int,
    val shirtNumber: Int,
    val preferredFoot: Int,
    val marketValue: String,
    val marketValueCurrency: String,
    val contractUntil: String,
    val updatedAt: Long,
)
