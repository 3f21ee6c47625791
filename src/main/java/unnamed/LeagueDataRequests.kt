/*
 * The league data loads the view model launches: each GETs its path with the competition and
 * season, caches the answer and publishes it, like the standings and matches loads.
 */
package unnamed

import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.DataCacheKey
import com.dorvetor.qyty.data.LeagueMatchesCacheKey
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Every request class below runs through here. The URL pieces go to concatThree in the order
 * current host, "/api", path. For "/data/football/teams" that order is host, "/api",
 * "/data/football/teams". The answer is stored in the cache before state is updated, so an
 * observer that reads the cache when state changes already finds it. If fetchJson throws, neither
 * the cache nor state is touched.
 */
private suspend fun CoroutineScope.loadLeagueData(
    path: String,
    params: (com.drake.net.request.UrlRequest) -> Unit,
    cache: MutableMap<Any?, Any?>,
    key: Any,
    state: ObservableValue<Any?>,
) {
    val json = fetchJson(MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", path), null, params)
    cache[key] = json
    state.update(json)
}

/**
 * This is only a cast, not a copy, so writes through it land in the view model's shared map
 * itself, with any key and value type.
 */
@Suppress("UNCHECKED_CAST")
private fun LinkedHashMap<*, *>.asCache() = this as MutableMap<Any?, Any?>

/** A football competition's teams. */
class FootballDataRequest(
    private val leagueId: Int, private val season: Int, private val continuation: Continuation<*>?,
    private val vm: LeagueDataViewModel, private val key: DataCacheKey,
) : suspend (CoroutineScope) -> Unit {
    // StandingsRequestParams ignores its kind, so the query is competition_id, plus season_id only
    // when season is above 0.
    override suspend fun invoke(scope: CoroutineScope) = scope.loadLeagueData(
        "/data/football/teams", StandingsRequestParams(leagueId, season, 0),
        LeagueDataViewModel.footballDataCache.asCache(), key, vm.footballDataState,
    )
}

/** A football competition's team statistics. */
class FootballTeamRequest(
    private val leagueId: Int, private val season: Int, private val continuation: Continuation<*>?,
    private val vm: LeagueDataViewModel, private val key: DataCacheKey,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.loadLeagueData(
        "/data/football/team", StandingsRequestParams(leagueId, season, 1),
        LeagueDataViewModel.basketballDataCache.asCache(), key, vm.basketballMatchesState,
    )
}

/** A basketball competition's standings. */
class DataRequestBlock(
    private val leagueId: Int, private val season: Int, private val continuation: Continuation<*>?,
    private val vm: LeagueDataViewModel, private val key: DataCacheKey,
) : suspend (CoroutineScope) -> Unit {
    /**
     * This builds the same query as the teams load. The request differs from it only by path,
     * target cache and target state.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.loadLeagueData(
        "/data/basketball/standings", StandingsRequestParams(leagueId, season, 2),
        LeagueDataViewModel.basketballDataCache.asCache(), key, vm.basketballMatchesState,
    )
}

/** One page of a football competition's matches. */
class FootballMatchesRequest(
    private val key: LeagueMatchesCacheKey, private val vm: LeagueDataViewModel, private val leagueId: Int,
    private val page: Int, private val pageSize: Int, private val season: Int, private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * page and pageSize go out as page and limit. season_id is left out when season is 0 or less,
     * and the trailing 0 is sent as status.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.loadLeagueData(
        "/data/football/matches", MatchesQuery(leagueId, page, pageSize, season, 0),
        LeagueDataViewModel.basketballMatchesCache.asCache(), key, vm.footballFixturesState,
    )
}
