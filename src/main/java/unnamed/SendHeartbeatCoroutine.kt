/*
 * Posts a watch heartbeat for a live stream, with the danmaku count, the seconds watched and
 * recommendation-tracking fields, on the IO dispatcher. The parsed LiveHeartbeatResult is
 * published to the owner's heartbeatResult.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LiveHeartbeatResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun sendHeartbeat(scope: CoroutineScope, owner: LiveViewModel, liveId: Int, danmaku: Int, seconds: Int, requestId: String, recScene: String, recRank: Int, algorithmVersion: String, sourcePage: String, sourcePosition: String) {
    val path = HostManager.getCurrentHost() + "/api/live/heartbeat"
    // A SupervisorJob parent means a failed request does not cancel the caller's scope.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        path.postNet<LiveHeartbeatResult> {
            FeedRequestParams(liveId, danmaku, seconds, requestId, recScene, recRank, algorithmVersion, sourcePage, sourcePosition).invoke(this)
        }
    }
    // Publishing happens only after await returns; if the request or parsing fails, the exception
    // propagates and nothing is published.
    owner.heartbeatResult.update(NetDeferred(deferred).await())
}
