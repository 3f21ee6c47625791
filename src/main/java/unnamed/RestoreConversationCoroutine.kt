/*
 * Asks the server to restore one conversation, identified by type and target ID, by posting them
 * as a JSON body. The call runs on the IO dispatcher, and the caller suspends until it completes,
 * with failures thrown by await.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun restoreConversation(scope: CoroutineScope, type: String, targetId: String) {
    val path = HostManager.getAuthenticatedHostOrCurrent() + "/api/message" +
            "/conversations/restore"
    // The fresh SupervisorJob becomes the parent of this async in place of the scope's job, so a
    // failure here does not cancel the scope.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        path.postNet<NetDataResponse<Unit>>(initParams = {
            json("type" to type,
                "targetId" to targetId)
        })
    }
    NetDeferred(deferred).await()
}
