package unnamed

import com.drake.net.Get
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import kotlinx.coroutines.CoroutineScope

// Reloads first, then fetches the live item and publishes it unless it must be hidden.
fun ViewModelHolder.loadLiveItem(liveId: Int): suspend CoroutineScope.() -> Unit = {
    reload(false)

    val liveItem = Get<LiveItem>(
        RequestSupport.joinUrl(HostManager.currentHost, "/api", "/live/view"),
        null,
        LiveItemConfig(liveId, 13)
    )
        .await()
        .takeIf { WorldCupVisibilityStore.shouldHide(it) == false }

    this@loadLiveItem.liveItem.value = liveItem
}
