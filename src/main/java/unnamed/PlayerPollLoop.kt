/*
 * Refreshes the player every 500 ms until the scope is cancelled, isRunning turns false or the
 * controller is gone.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun PlayerController.pollPlayer(scope: CoroutineScope) {
    while (scope.isActive && isRunning) {
        val player = connection.holder.controller ?: break
        syncPlayer(player)
        delay(500L)
    }
}
