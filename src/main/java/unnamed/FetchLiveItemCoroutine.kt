/*
 * Loads a live item by id from the current host in an async on the IO dispatcher and stores it in
 * the holder's liveItem, or stores null when WorldCupVisibilityStore says to hide it.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.fetchLiveItemCoroutine(holder: ViewModelHolder, liveId: Int) {
    ViewModelHolder.prepare(false)
    val path = NetSupport.joinPath(HostManager.currentHost, "/api", "/live/view")
    val block = liveIdBlock(liveId)
    val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        requestLiveItemCoroutine(path, null, block)
    })
    val item = deferred.await()
    holder.liveItem.value = if (WorldCupVisibilityStore.shouldHide(item)) null else item
}
