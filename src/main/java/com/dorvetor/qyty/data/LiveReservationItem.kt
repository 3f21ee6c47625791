/*
 * Serializable models of a reservable match and the anchors who will stream it. Keys missing from
 * the JSON fall back to zero, empty text or an empty anchor list.
 */
package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** A reservable match with the anchors who will stream it (matchTime in seconds). */
@Serializable
data class LiveReservationItem(
    val matchId: Int = 0,
    val matchTime: Long = 0L,
    val competitionId: Int = 0,
    val competitionName: String = "",
    val homeTeamId: Int = 0,
    val homeTeamName: String = "",
    val homeTeamLogo: String = "",
    val awayTeamId: Int = 0,
    val awayTeamName: String = "",
    val awayTeamLogo: String = "",
    val sport: String = "",
    val anchors: List<LiveReservationAnchor> = emptyList(),
    val anchorCount: Int = 0,
) {
    /**
     * Case-insensitive, so "Football" counts; unlike MatchFollowStore.isSameMatch, a blank sport
     * is not football here.
     */
    val isFootball: Boolean get() = sport.equals("football", ignoreCase = true)
}

@Serializable
data class LiveReservationAnchor(
    val liveId: Int = 0,
    val anchorName: String = "",
    val anchorAvatar: String = "",
)
