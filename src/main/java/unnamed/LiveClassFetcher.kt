/*
 * Loads the live class list from the current host, stores and publishes it, then stamps the fetch
 * time. The loading flag is cleared in every outcome.
 */
package unnamed

import android.os.SystemClock
import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun AnchorLiveViewModel.fetchLiveClasses(
    scope: CoroutineScope,
    force: Boolean,
) {
    try {
        this.ensureLoaded(force)
        val liveClassUrl = HostManager.getCurrentHost() + "/api" + "/live/class"
        val classes =
            NetDeferred(
                scope
                    .async(Dispatchers.IO + SupervisorJob()) {
                        fetchLiveClassList(liveClassUrl)
                    },
            ).await()
        this.classes = classes
        this.publish()
        // Set only after a successful publish; elapsedRealtime is monotonic, so wall-clock changes
        // cannot skew later interval checks.
        this.lastFetchTime = SystemClock.elapsedRealtime()
    } finally {
        this.loading.value = false
    }
}
