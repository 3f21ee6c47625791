/*
 * Loads a live item by id and stores it in the holder's liveItem, or stores null when
 * WorldCupVisibilityStore says to hide it (the same job as loadLiveItem).
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchLiveItemCoroutine(holder: LiveViewModel, liveId: Int) {
    holder.loadLiveItem(liveId)(this)
}
