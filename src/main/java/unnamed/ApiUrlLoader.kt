/*
 * Fetches the URL on the IO dispatcher and stores the awaited result in the repository state. A
 * failure is thrown from await and leaves the state unchanged.
 */
package unnamed

import com.drake.net.internal.NetDeferred

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.apiUrlLoader(
    repository: ApiRepository,
    url: String,
) {
    repository._state.value = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        apiUrlGet(url, null, null)
    }).await()
}
