package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** A banner of the live page: a match, a custom (operation) banner or a live stream. */
@Serializable
data class LiveBannerItem(
    val id: Int = 0,
    val type: String = "",
    val title: String = "",
    val cover: String = "",
    val sport: String = "",
    val matchId: Int = 0,
    val matchTime: Long = 0,
    val homeTeamName: String = "",
    val awayTeamName: String = "",
    val liveId: Int = 0,
    val rank: Int = 0,
    val recScene: String = "",
    val requestId: String = "",
    val algorithmVersion: String = "",
) {
    val isMatch: Boolean get() = type == "match"
    val isCustom: Boolean get() = type == "custom"
    /** The live stream's id; a live banner without one uses its own id. */
    val resolvedLiveId: Int get() = liveId.takeIf { it > 0 } ?: id
    /** The banner's rank, 1-based; 0 when the server gave none. */
    val resolvedRank: Int get() = rank.coerceAtLeast(0)
    val resolvedRecScene: String get() = recScene.trim()
    val resolvedRequestId: String get() = requestId.trim()
    val resolvedAlgorithmVersion: String get() = algorithmVersion.trim()

    /** The title; a match banner without one shows its teams. */
    fun displayTitle(): String = title.ifBlank { if (isMatch) "$homeTeamName VS $awayTeamName".trim() else "" }
}
