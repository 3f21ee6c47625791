/*
 * Loads one page of basketball matches for a competition and season, caches the JSON result under
 * the given key and publishes it to the view model. The query carries competitionId, page, limit,
 * seasonId and a fixed 0. It runs on IO in an async block whose own SupervisorJob keeps a failure
 * from cancelling the caller's job; the error reaches the caller only through await.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LeagueMatchesCacheKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.Continuation

class LeagueMatchesRequest(
    private val cacheKey: LeagueMatchesCacheKey,
    private val viewModel: LeagueDataViewModel,
    private val competitionId: Int,
    private val page: Int,
    private val limit: Int,
    private val seasonId: Int,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetch(scope)

    suspend fun fetch(scope: CoroutineScope) {
        val url = MiscHelpers.concatThree(
            HostManager.getCurrentHost(),
            "/api",
            "/data/basketball/matches"
        )
        val params = MatchesQuery(competitionId, page, limit, seasonId, 0)
        val result = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob()) { fetchJson(url, null, params) }
        ).await()
        LeagueDataViewModel.basketballMatchesCache.put(cacheKey, result)
        viewModel.footballFixturesState.update(result)
    }
}
