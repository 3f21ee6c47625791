package unnamed

import com.drake.net.Get
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LivePageData
import kotlinx.coroutines.CoroutineScope

// Loads the live page and returns its list.
suspend fun CoroutineScope.fetchLiveList() =
    Get<LivePageData>(
        MiscHelpers.concatThree(HostManager.currentHost, "/api", "/live"),
        null,
        JsonSpecKey(26)
    ).await().list
