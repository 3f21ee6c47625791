package com.dorvetor.qyty.data

/** A match as the match rows show it. */
data class MatchItem @JvmOverloads constructor(
    val league: String,
    val time: String,
    val status: String,
    val homeTeam: String,
    val awayTeam: String,
    val score: String,
    val remark: String,
    val matchId: String = "",
    val competitionId: Int = 0,
    /** Kickoff, in seconds. */
    val matchTime: Long = 0,
    val homeTeamLogo: String = "",
    val awayTeamLogo: String = "",
    val anchorAvatars: List<String> = emptyList(),
    val anchorNames: List<String> = emptyList(),
    val anchorCount: Int = 0,
    val sport: String = "",
    val homeTeamId: Int = 0,
    val awayTeamId: Int = 0,
    /** The live room showing the match, 0 for none. */
    val anchorLiveId: Int = 0,
    val showVideo: Boolean = false,
)

enum class MatchSport { FOOTBALL, BASKETBALL }
