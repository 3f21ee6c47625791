/*
 * Fetches the live basketball detail for one match id and publishes it in the repository's detail
 * holder. The URL is built from the current host, the request runs on the IO dispatcher and is
 * awaited through a NetDeferred, and the JSON is parsed on the Default dispatcher and then
 * enriched by DetailRepository. If parsing or enrichment yields null, the method returns early and
 * the previous detail value stays in place.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class LiveDetailLoadCoroutine(
    private val matchId: String,
    private val repository: DetailRepository
) {
    suspend fun CoroutineScope.load() {
        val url = buildString {
            append(HostManager.currentHost)
            append("/sport/v5")
            append("/basketball/match/live")
            append("?id=")
            append(matchId)
        }
        val response = NetDeferred(
            async(
                Dispatchers.IO + SupervisorJob(),
                block = { fetchJson(url, null, null) }
            )
        ).await()
        // A null parse result stops the load before enrichment is attempted.
        val mapped = withContext(Dispatchers.Default) { repository.parseLiveDetail(response) } ?: return
        val enriched = repository.enrichDetail(mapped) ?: return
        repository.liveDetail.update(enriched)
    }
}
