package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** An answer of GET sport/v5/hot/match/list: the league tabs of the window and its matches. */
@Serializable
data class HotMatchResponse(
    val competitions: List<HotCompetition> = emptyList(),
    val list: List<HotMatchEntry> = emptyList(),
)

@Serializable
data class HotCompetition(val label: String = "", val sort: Int = 0)

/** A match as the hot list sends it; kickoff in seconds. */
@Serializable
data class HotMatchEntry(
    val matchId: String = "",
    val sport: String = "",
    val competitionName: String = "",
    val competitionId: Int = 0,
    val matchTime: Long = 0,
    val status: String = "",
    val homeTeamName: String = "",
    val awayTeamName: String = "",
    val homeTeamLogo: String = "",
    val awayTeamLogo: String = "",
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val anchorCount: Int = 0,
    val anchorLiveId: Int = 0,
    val showVideo: Boolean = false,
)

/** A league tab of the hot list: its label (the competition_label it filters by) and its place. */
data class LeagueTab(val label: String, val sort: Int)

/** The tabs with blank labels dropped, labels trimmed, and each label once (its first tab). */
fun normalizeLeagueTabs(tabs: List<LeagueTab>): List<LeagueTab> =
    tabs.map { it.copy(label = it.label.trim()) }.filter { it.label.isNotEmpty() }.distinctBy { it.label }

