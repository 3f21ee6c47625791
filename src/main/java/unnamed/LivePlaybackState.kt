package unnamed

import android.os.SystemClock
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One analytics parameter. */
class KeyValue(val key: String, val value: String)

fun toMap(vararg values: KeyValue): Map<String, String> = values.associate { it.key to it.value }

/**
 * The live room's playback session: when the player starts buffering it notes the start and, 8 s
 * later, liveBufferingCheck reports the buffering if the same session still runs.
 */
class LivePlaybackState(
    private val scope: CoroutineScope,
    var currentUrl: String,
    val onLongBuffering: () -> Unit = {},
) : Player.Listener {
    var bufferStart = 0L
    var attempt = 0
    var retryCount = 0
    var bufferingReason = ""
    var bufferedSince = 0L
    var lastEventTime = 0L

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState != Player.STATE_BUFFERING) {
            bufferStart = 0L
            return
        }
        if (bufferStart > 0) return
        val start = SystemClock.elapsedRealtime().coerceAtLeast(1L)
        bufferStart = start
        val url = currentUrl
        val startedAttempt = attempt
        scope.launch { liveBufferingCheck(start, url, startedAttempt) }
    }

    /** Through the app's event log. */
    fun report(event: String, params: Map<String, String>) = SplashHelper.logEvent(event, params)

    companion object {
        fun elapsedSince(time: Long): Long = SystemClock.elapsedRealtime() - time
    }
}
