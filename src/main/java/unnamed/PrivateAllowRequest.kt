/*
 * Fetches the private-chat allow state for a user from the authenticated host on the IO dispatcher
 * and stores the result in allowState.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun PrivateChatController.requestPrivateAllow(
    toUid: Long,
    scope: CoroutineScope,
) {
    val url = HostManager.getAuthenticatedHostOrCurrent() + "/api/social" + "/private/allow"
    val block = toUidBlock(toUid)
    val data =
        NetDeferred(
            scope
                .async(Dispatchers.IO + SupervisorJob()) {
                    fetchPrivateAllow(url, null, block)
                },
        ).await()
    // Reached only if await returns normally; a failed fetch rethrows and leaves allowState
    // unchanged.
    allowState.value = data
}
