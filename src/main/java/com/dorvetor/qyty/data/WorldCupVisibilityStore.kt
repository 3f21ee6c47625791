package com.dorvetor.qyty.data

import com.dorvetor.tybase.utils.MMKVUtil

/** Whether World Cup matches are shown; while hidden they can't be reserved either. */
object WorldCupVisibilityStore {
    fun shouldHide(sport: MatchSport, match: MatchItem): Boolean =
        sport == MatchSport.FOOTBALL && MMKVUtil.getBoolean("world_cup_hidden", false) &&
            (match.league.contains("世界杯") || match.league.contains("World Cup", ignoreCase = true))

    /** [shouldHide] for a match of its own sport (basketball or else football). */
    fun shouldHide(match: MatchItem): Boolean =
        shouldHide(if (match.sport.equals("basketball", true)) MatchSport.BASKETBALL else MatchSport.FOOTBALL, match)

    /** A live room of a World Cup match while those are hidden; a missing room is not hidden. */
    fun shouldHide(item: LiveItem?): Boolean =
        item != null && MMKVUtil.getBoolean("world_cup_hidden", false) &&
            (item.competitionName + item.leagueName).let { it.contains("世界杯") || it.contains("World Cup", ignoreCase = true) }

    /** Whether World Cup matches are hidden now. */
    fun shouldHideWorldCupNow(): Boolean = MMKVUtil.getBoolean("world_cup_hidden", false)
}
