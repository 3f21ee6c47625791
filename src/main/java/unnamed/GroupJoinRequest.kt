/*
 * Sends the join request for the group's URL, built on the HostManager host, on the IO dispatcher.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.groupJoinRequest(
    groupId: Long,
    onResult: (Boolean) -> Unit,
) {
    val url = "${HostManager.getAuthenticatedHostOrCurrent()}" + "/api/social" + "/groups" + "/$groupId" + "/join"
    NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        sendGroupJoin(url, null, null)
    }).await()
    // Reports true only after await returns. If the request throws, onResult is never called.
    onResult(true)
}
