/*
 * Sends the text to the group check-text endpoint in an async on the IO dispatcher, waits for the
 * result and passes it to the callback.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.checkGroupTextCoroutine(text: String, callback: OneArgCallback) {
    val path = MiscHelpers.concatThree(HostManager.getAuthenticatedHostOrCurrent(), "/api/social", "/groups/check-text")
    val block = textBlock(text)
    val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        requestTextCheckCoroutine(path, null, block)
    })
    callback(deferred.await().let { result ->
        val body = result.text
        // Blank server text falls back to the text that was submitted.
        result.copy(
            text = if (StringUtils.isEmptyOrBlank(body)) text else body
        )
    })
}
