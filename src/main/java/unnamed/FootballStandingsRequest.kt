/*
 * Fetches football standings for one competition and season on the IO dispatcher. Results that the
 * view model reports as having content are cached under the given key. The result is then always
 * published to the standings state.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.DataCacheKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.Continuation

suspend fun CoroutineScope.footballStandingsRequest(
    competitionId: Int,
    seasonId: Int,
    vm: LeagueDataViewModel,
    cacheKey: DataCacheKey,
) {
    val url = "${HostManager.getCurrentHost()}" + "/api" + "/data/football/standings"
    // Request setup block carrying the competition and season ids
    val params = StandingsRequestParams(competitionId, seasonId, 5)
    val json = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        fetchJson(url, null, params)
    }).await()
    if (LeagueDataViewModel.hasResults(vm, json)) {
        LeagueDataViewModel.teamInfoCache[cacheKey] = json
    }
    // This runs even when nothing was cached, so an empty result still reaches observers.
    vm.basketballStandingsState.value = json
}

/** The standings load as the view model launches it. */
class FootballStandingsRequest(
    private val competitionId: Int,
    private val seasonId: Int,
    private val continuation: Continuation<*>?,
    private val vm: LeagueDataViewModel,
    private val cacheKey: DataCacheKey,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.footballStandingsRequest(competitionId, seasonId, vm, cacheKey)
}
