/*
 * Two suspend function objects query the World Cup data API on the current host. Each publishes
 * the answer as JSON text to one of the view model's observable results. Each builds its URL with
 * worldCupUrl, fetches it through fetchJson with its params, then updates its ObservableValue.
 */
package unnamed

import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The host is read on each call. For example, "/team" gives host + "/api/data/worldcup/team".
 */
private fun worldCupUrl(path: String) = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api/data/worldcup", path)

/** Looks a team up by name (GET /api/data/worldcup/team). */
class TeamQueryTask(private val teamName: String, private val vm: WorldCupViewModel, private val continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If fetchJson throws, teamResult is never updated.
        vm.teamResult.update(scope.fetchJson(worldCupUrl("/team"), null) { param("teamname", teamName) }.toString())
    }
}

/** Looks a match up by its id, teams and time (GET /api/data/worldcup/match). */
class MatchQueryTask(
    private val fid: String,
    private val homeName: String,
    private val awayName: String,
    private val matchTime: String,
    private val vm: WorldCupViewModel,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val json = scope.fetchJson(worldCupUrl("/match"), null) {
            param("fid", fid)
            param("homename", homeName)
            param("awayname", awayName)
            param("matchtime", matchTime)
        }
        vm.matchResult.update(json.toString())
    }
}
