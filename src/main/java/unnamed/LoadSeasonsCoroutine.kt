/*
 * Builds the seasons URL from the current host and fetches the list with fetchJson on the
 * IO dispatcher. It then awaits the result and stores it into the view model's data state.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Loads the football seasons of [competitionId] and hands them to the view model's state.
 */
suspend fun CoroutineScope.loadSeasonsCoroutine(
    viewModel: LeagueDataViewModel,
    competitionId: Int,
) {
    val path = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/data/football/seasons")
    val block = SeasonsBlock(competitionId, 4)
    // Because of the separate SupervisorJob, a failed request does not cancel the caller's scope;
    // await rethrows the error and the state update is skipped.
    val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        fetchJson(path, null, block)
    })
    val seasons = deferred.await()
    viewModel.basketballDataState.update(seasons)
}
