/*
 * Loads hot-match league tabs once the ready gate opens and publishes them to tabs.
 */
package unnamed

import com.dorvetor.qyty.data.HotMatchResponse
import com.dorvetor.qyty.data.LeagueTab
import com.dorvetor.qyty.data.normalizeLeagueTabs

import kotlinx.coroutines.coroutineScope

suspend fun HotMatchRepository.loadHotLeagueTabs() {
        ReadyGate.awaitReady()
        val dateFrom = dateForOffset(0)
        // Day offsets 0 and 60 give today's date and the last date, both passed to
        // fetchHotMatches.
        val dateTo = dateForOffset(60)
        val response: HotMatchResponse? = coroutineScope {
            fetchHotMatches(dateFrom, dateTo)
        }
        if (response !== null) {
            val leagueTabs = response.competitions.mapTo(mutableListOf()) { item ->
                LeagueTab(item.label, item.sort)
            }
            val normalized = normalizeLeagueTabs(leagueTabs)
            val competitions = HotMatchRepository.sortTabs(normalized)
            // A null response or an empty tab list keeps the previous tabs.
            if (competitions.isNotEmpty()) {
                tabs.value = competitions
            }
        }
    }
