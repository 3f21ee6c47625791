/*
 * Tests LeagueDataViewModel's loading and caching of football standings and basketball matches
 * through the local API server, along with its static JSON field helpers and JsonIntKeyComparator.
 * The caches live in the companion and are shared by every instance, so both are cleared before
 * each test. The loaders publish into basketballStandingsState and footballFixturesState, which
 * the tests poll.
 */
package com.dorvetor.qyty

import com.dorvetor.qyty.data.LeagueMatchesCacheKey
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.JsonIntKeyComparator
import unnamed.LeagueDataViewModel

@RunWith(RobolectricTestRunner::class)
class LeagueDataTest : AppTest() {
    /**
     * A plain instance with no Android owner. The helpers below take it as an argument.
     */
    private val vm = LeagueDataViewModel()

    @Before
    fun clearCaches() {
        LeagueDataViewModel.teamInfoCache.clear()
        LeagueDataViewModel.basketballMatchesCache.clear()
    }

    private fun obj(s: String) = Json.parseToJsonElement(s).jsonObject

    @Test
    fun standingsLoadOnceForARepeatedLeagueAndSeason() {
        answer("/api/data/football/standings", """{"code":0,"data":{"results":{"total":[{"team":"Reds"}]}}}""")
        vm.loadFootballStandings(82, 2025)
        waitFor("standings") { vm.basketballStandingsState.value != null }
        val first = vm.basketballStandingsState.value
        // The API files are deleted and the state is nulled. Getting the same object back at once
        // shows the second call was served from the cache.
        clearApiData()
        vm.basketballStandingsState.value = null
        vm.loadFootballStandings(82, 2025)
        assertSame(first, vm.basketballStandingsState.value)
    }

    @Test
    fun emptyStandingsAreShownButNotCachedAndAFailureClearsThem() {
        answer("/api/data/football/standings", """{"code":0,"data":{"results":{}}}""")
        vm.loadFootballStandings(82, 1)
        waitFor("standings") { vm.basketballStandingsState.value != null }
        // An empty results object is still published but is not stored in teamInfoCache.
        assertTrue(LeagueDataViewModel.teamInfoCache.isEmpty())
        answer("/api/data/football/standings", "{}", status = 500)
        vm.loadFootballStandings(82, 1)
        // A 500 reply sets the state back to null.
        waitFor("failure") { vm.basketballStandingsState.value == null }
    }

    @Test
    fun basketballMatchesArePublishedAndCachedPerPageSize() {
        answer("/api/data/basketball/matches", """{"code":0,"data":[{"id":1}]}""")
        vm.loadBasketballMatches(1, 2025)
        waitFor("matches") { vm.footballFixturesState.value != null }
        // The key holds the sport, the league and season that were passed in, and two further
        // values fixed by the loader.
        val key = LeagueMatchesCacheKey("basketball", 1, 2025, 1, 1000)
        assertEquals(vm.footballFixturesState.value, LeagueDataViewModel.basketballMatchesCache[key])
    }

    @Test
    fun hasResultsNeedsANonEmptyResultsObject() {
        assertFalse(LeagueDataViewModel.hasResults(vm, null))
        assertFalse(LeagueDataViewModel.hasResults(vm, obj("""{"other":{}}""")))
        assertFalse(LeagueDataViewModel.hasResults(vm, obj("""{"results":{}}""")))
        // Only a results object with at least one entry counts. A null object, a missing key or an
        // empty object all give false.
        assertTrue(LeagueDataViewModel.hasResults(vm, obj("""{"results":{"a":1}}""")))
    }

    @Test
    fun fieldsReadNumbersAndTextLeniently() {
        val o = obj("""{"a":12,"b":"12","c":"abc","d":null,"e":" A ","f":5}""")
        // Numbers and numeric strings parse. Other text, null or a missing key give 0.
        assertEquals(listOf(12, 12, 0, 0, 0), listOf("a", "b", "c", "d", "x").map { LeagueDataViewModel.getIntField(o, it) })
        // Strings are trimmed, numbers become text, and null or a missing key give "".
        assertEquals(listOf("A", "5", "", ""), listOf("e", "f", "d", "x").map { LeagueDataViewModel.getStringField(o, it) })
    }

    @Test
    fun squadParsingSkipsNonObjects() {
        val players = LeagueDataViewModel.parseSquadPlayers(vm, Json.parseToJsonElement("""[{"name":"Ann","shirt_number":"9"},1]"""))
        // The bare 1 is skipped, leaving only the object.
        assertEquals(1, players.size)
        // An element that is not an array gives an empty list.
        assertTrue(LeagueDataViewModel.parseSquadPlayers(vm, JsonObject(emptyMap())).isEmpty())
    }

    @Test
    fun comparatorKindOneAscendsOthersDescendMissingKeyIsZero() {
        val list = Json.parseToJsonElement("""[{"n":3},{"n":7},{},{"n":-1}]""").jsonArray.toList<JsonElement>()
        fun sorted(kind: Int) = list.sortedWith(JsonIntKeyComparator("n", kind)).map { it.jsonObject["n"]?.jsonPrimitive?.content }
        // Kind 1 sorts ascending and any other kind descending. The object without n sorts as 0,
        // between -1 and 3.
        assertEquals(listOf("-1", null, "3", "7"), sorted(1))
        assertEquals(listOf("7", "3", null, "-1"), sorted(0))
        assertEquals(sorted(0), sorted(5))
    }
}
