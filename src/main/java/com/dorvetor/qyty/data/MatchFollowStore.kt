package com.dorvetor.qyty.data

import com.dorvetor.tybase.utils.MMKVUtil

/** The matches the user reserved, per sport, kept on the device. */
object MatchFollowStore {
    private fun key(sport: MatchSport) = "match_reservations_${sport.name.lowercase()}"

    private fun reserved(sport: MatchSport): Set<String> =
        MMKVUtil.getString(key(sport), "").orEmpty().split(',').filter { it.isNotEmpty() }.toSet()

    fun isReserved(sport: MatchSport, matchId: String): Boolean = matchId in reserved(sport)

    fun addReservation(sport: MatchSport, matchId: String) {
        MMKVUtil.putString(key(sport), (reserved(sport) + matchId).joinToString(","))
    }

    /** The number of reserved matches, all sports. */
    fun reservedCount(): Int = MatchSport.values().sumOf { reserved(it).size }

    /** Whether [a] and [b] are the same match: the same id and sport (blank is football). */
    fun isSameMatch(a: MatchItem, b: MatchItem): Boolean =
        a.matchId == b.matchId && a.sport.ifBlank { "football" }.equals(b.sport.ifBlank { "football" }, true)

    fun remove(sport: MatchSport, matchId: String) {
        MMKVUtil.putString(key(sport), (reserved(sport) - matchId).joinToString(","))
    }
}
