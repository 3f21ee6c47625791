/*
 * Counts resumed watch time on a live detail screen in 200 ms steps until it reaches a threshold,
 * then pauses playback and shows the watch-limit prompt. The prompt is shown only if the limit is
 * enabled, the activity is still alive and no prompt dialog is already showing.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun watchThreshold(scope: CoroutineScope, activity: LiveDetailActivity, thresholdMs: Long) {
    // Watch time only grows while the screen is resumed
    while (scope.isActive && activity.watchedMs < thresholdMs) {
        delay(200)
        // Time passes while paused too, but it is not counted; with thresholdMs 1000 the loop
        // needs at least five resumed ticks.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            activity.watchedMs += 200
        }
    }
    if (LiveDetailActivity.isWatchLimitEnabled() && !activity.isFinishing && !activity.isDestroyed &&
            activity.getPromptController().dialog?.isShowing != true) {
        // Steps of 200 can overshoot, for example 900 becomes 1100 against a threshold of 1000, so
        // the value is clamped back to the threshold.
        activity.watchedMs = thresholdMs
        activity.pausePlayback()
        activity.showWatchLimit("watch_threshold")
    }
}
