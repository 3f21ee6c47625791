/*
 * Tests live playback logic under Robolectric by moving the main looper's fake clock instead of
 * waiting in real time. One test feeds player states into LivePlaybackState and counts calls to
 * its report callback. The other runs PlayerController's pollPlayer in a coroutine and watches
 * that job end. Both tests share one MainScope and cancel it at the end.
 */
package com.dorvetor.qyty

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LivePlaybackState
import unnamed.PlayerController
import unnamed.pollPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LivePlaybackTest {
    /**
     * MainScope dispatches on the main looper, so launched work runs only while idle() advances
     * that looper.
     */
    private val scope = MainScope()
    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task that falls
     * due in that span, so delays up to ms fire at once.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun bufferingOver8sIsReportedOncePerSessionAndNotAfterASourceSwitch() {
        var reports = 0
        val state = LivePlaybackState(scope, "https://a/live.m3u8") { reports++ }
        // The second BUFFERING is a duplicate; getting a single report after 9 s shows it does not
        // start a second timer.
        state.onPlaybackStateChanged(Player.STATE_BUFFERING)
        state.onPlaybackStateChanged(Player.STATE_BUFFERING)
        idle(9_000)
        assertEquals(1, reports)
        assertEquals("long_buffering", state.bufferingReason)

        state.onPlaybackStateChanged(Player.STATE_READY)
        state.onPlaybackStateChanged(Player.STATE_BUFFERING)
        // Switching the URL while buffering must drop the pending report, so the count stays at 1
        // after another 9 s.
        state.currentUrl = "https://b/live.m3u8"
        idle(9_000)
        assertEquals(1, reports)
        scope.cancel()
    }

    @Test
    fun pollSyncsThePlayerAndStopsWhenNotRunning() {
        val context = RuntimeEnvironment.getApplication()
        val view = PlayerView(context).apply { player = ExoPlayer.Builder(context).build(); keepScreenOn = true }
        val controller = PlayerController(scope, view)
        controller.isRunning = true
        val job = scope.launch { controller.pollPlayer(this) }
        idle(1_000)
        assertTrue(job.isActive)
        // One second of polling is enough for the sync to turn off the keepScreenOn flag set to
        // true above.
        assertFalse(view.keepScreenOn)
        controller.isRunning = false
        idle(1_000)
        // With isRunning false the loop ends on its next pass within the advanced second, so the
        // job has completed.
        assertTrue(job.isCompleted)
        view.player?.release()
        scope.cancel()
    }
}
