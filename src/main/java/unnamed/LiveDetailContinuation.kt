/*
 * Fetches a basketball match's live data, parses and enriches it, and publishes the result to the
 * repository's liveDetail.
 */
package unnamed

import com.drake.net.Get
import com.dorvetor.qyty.api.HostManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

private suspend fun CoroutineScope.loadLiveDetail(
        repository: DetailRepository,
        matchId: String,
    ) {

        val liveUrl = "${HostManager.getCurrentHost()}/sport/v5/basketball/match/live?id=$matchId"

        val liveResponse = Get<JsonElement>(liveUrl).await()

        // Parsing runs off the caller's dispatcher. A null from parsing or enrichment returns
        // early and leaves liveDetail unchanged.
        val liveEntity =
            withContext(Dispatchers.Default) { repository.parseLiveDetail(liveResponse) } ?: return
        val liveWithFinalStats = repository.enrichDetail(liveEntity) ?: return
        repository.liveDetail.update(liveWithFinalStats)

    }
