package unnamed

import com.drake.net.Get
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import kotlinx.coroutines.CoroutineScope

// Fetches the live item and publishes it unless it must be hidden.
fun LiveViewModel.loadLiveItem(liveId: Int): suspend CoroutineScope.() -> Unit = {
    val liveItem = Get<LiveItem>(
        MiscHelpers.concatThree(HostManager.currentHost, "/api", "/live/view"),
        null,
        LiveItemConfig(liveId, 13)
    )
        .await()
        .takeIf { WorldCupVisibilityStore.shouldHide(it) == false }

    this@loadLiveItem.liveItem.value = liveItem
}
