/*
 * Fetches the chat key for a live room, caches it by room ID and publishes it through chatKey. The
 * pending-room marker is cleared whatever the outcome.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.LiveChatCryptoKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun fetchChatKey(scope: CoroutineScope, owner: LiveViewModel, roomId: String) {
    try {
        val url = HostManager.getCurrentHost() + "/api" + "/live/chat/key"
        val data = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            url.postNet<LiveChatCryptoKey> {
                param("roomId", roomId)
            }
        }).await()
        // The cache is written before chatKey is updated, so code reacting to the update can
        // already find the key in chatKeys.
        owner.chatKeys[roomId] = data
        owner.chatKey.update(data)
    } finally {
        // The marker is cleared only if it still names this room, so a later request for another
        // room keeps its own marker.
        if (owner.pendingKeyRoomId == roomId) {
            owner.pendingKeyRoomId = ""
        }
    }
}
