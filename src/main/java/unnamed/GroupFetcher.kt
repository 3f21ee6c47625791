/*
 * Fetches one social group's details by appending the group id to the groups endpoint, so id 42
 * gives a path ending in /groups/42, and writes the awaited result into the view model's
 * loadingState.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class GroupFetcher(private val viewModel: CountdownViewModel, private val groupId: Long) {

    suspend fun fetch(scope: CoroutineScope) {
        val state = viewModel.loadingState
        val url = MiscHelpers.concatThree(
            HostManager.getAuthenticatedHostOrCurrent(),
            "/api/social",
            "/groups"
        ) + "/" + groupId
        state.update(
            NetDeferred(
                scope.async(Dispatchers.IO + SupervisorJob()) { GroupDetailFetcher(url, null, null).fetch(this) }
            ).await()
        )
    }
}
