/*
 * Refreshes the presenter's feedback list from the current host's /api/feedback on the IO
 * dispatcher, and stores an empty list when the request yields null.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class FeedbackFetcher(private val presenter: Presenter) {
    /**
     * 刷新反馈
     */
    suspend fun CoroutineScope.fetch() {
        val dest = presenter.feedback
        val url = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/feedback")
        // Supplying a SupervisorJob gives the async its own parent job, but await still rethrows
        // its failure here.
        val list = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            feedbackBlock(url, null, null)
        }).await()
        dest.value = list ?: emptyList()
    }
}
