/*
 * Builds the send-image URL from the current host, runs the request asynchronously and waits for
 * it; a failed request throws from await, so onResult only ever gets true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Sends an image to the given user through the private social API,
 * then reports success through [onResult].
 */
suspend fun CoroutineScope.sendImageJob(
    toUid: Long,
    onResult: (Boolean) -> Unit,
    imageUrl: String
) {
    val path = MiscHelpers.concatThree(
        HostManager.getAuthenticatedHostOrCurrent(),
        "/api/social",
        "/private/send-image"
    )
    val params = UploadParams(1, toUid, imageUrl)
    // The fresh SupervisorJob becomes the parent of this async instead of the scope's job, so a
    // failure here doesn't cancel the calling scope.
    val deferred = NetDeferred(
        async(Dispatchers.IO + SupervisorJob(), block = SendImageRequest(path, null, params))
    )
    deferred.await()
    onResult(true)
}
