package unnamed

import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where the poll finds the room's player: the player view's current player. */
class PlayerHolder(private val view: PlayerView) {
    val controller: Player? get() = view.player
}

class PlayerConnection(val holder: PlayerHolder)

/**
 * Runs pollPlayer while the room's player plays, keeping the shown playing state and position in
 * step (the screen stays on while it plays).
 */
class PlayerController(private val scope: CoroutineScope, private val view: PlayerView) : Player.Listener {
    val connection = PlayerConnection(PlayerHolder(view))
    var isRunning = false
    var position = 0L

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val start = isPlaying && !isRunning
        isRunning = isPlaying
        if (start) scope.launch { pollPlayer(this) }
    }

    fun syncPlayer(player: Player) {
        position = player.currentPosition
        view.keepScreenOn = player.isPlaying
    }
}
