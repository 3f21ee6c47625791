/*
 * Builds the text-check URL from the authenticated host (or the current one) and runs
 * requestTextCheck on the IO dispatcher. It then waits for the result and forwards it to the
 * callback.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.TextCheckResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Checks [text] on the server and passes the result to [onResult]; a blank text in the
 * result is replaced by the text that was sent.
 */
suspend fun CoroutineScope.checkTextCoroutine(
    text: String,
    onResult: (TextCheckResult) -> Unit,
) {
    val path = MiscHelpers.concatThree(HostManager.getAuthenticatedHostOrCurrent(), "/api/social", "/groups/check-text")
    val block = textBlock(text)
    // With its own SupervisorJob, the async is not a child of the calling scope, so a failed
    // request does not cancel that scope; the error is rethrown at await instead and onResult is
    // not called.
    val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        requestTextCheckCoroutine(path, null, block)
    })
    val response = deferred.await() as TextCheckResult
    val responseText = response.text
    // copy keeps every other field of the response and swaps only the text.
    onResult(response.copy(text = if (StringUtils.isEmptyOrBlank(responseText)) text else responseText))
}
