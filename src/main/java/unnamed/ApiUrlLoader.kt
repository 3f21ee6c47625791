/*
 * Fetches the URL on the IO dispatcher and stores the awaited result in the repository state. A
 * failure is thrown from await and leaves the state unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.apiUrlLoader(
    repository: ApiRepository,
    url: String,
) {
    repository.state.value = async(Dispatchers.IO + SupervisorJob()) {
        fetchJson(url, null, null)
    }.await()
}
