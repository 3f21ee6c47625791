package unnamed

import com.drake.net.Get
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LiveItem
import kotlinx.coroutines.coroutineScope

/** Asks the API whether a live room is on air. */
object LiveStatusApi {
    /** The room's id while it is live (GET /api/live/view), else 0. */
    suspend fun fetchAnchorLiveId(liveId: Int, anchorUid: Int): Int = coroutineScope {
        val item = Get<LiveItem>(MiscHelpers.concatThree(HostManager.currentHost, "/api", "/live/view"), null) {
            param("id", liveId)
            if (anchorUid > 0) param("anchor_uid", anchorUid)
        }.await()
        if (item.isLive) item.id else 0
    }
}

/** Whether the live room may be opened; the code names no rule that forbids it. */
fun canOpenLiveDetail(): Boolean = true
