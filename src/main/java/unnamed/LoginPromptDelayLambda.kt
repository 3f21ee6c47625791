/*
 * After two minutes, shows the login prompt once. It does nothing if the coroutine was cancelled,
 * the static check declines, the prompt already fired, or the activity is finishing or destroyed.
 */
package unnamed

import com.dorvetor.qyty.data.LiveLoginPromptCountScope
import com.dorvetor.qyty.data.LiveLoginPromptPolicy
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.showLoginPromptAfterDelay(liveDetailActivity: LiveDetailActivity) {
    delay(120000L)
    if (!isActive) return
    if (!LiveDetailActivity.shouldShowLoginPrompt()) return
    if (liveDetailActivity.loginPromptTriggered || liveDetailActivity.isFinishing || liveDetailActivity.isDestroyed) {
        return
    }
    // Installs a room-scoped policy carrying the same 120000 ms delay before the activity is
    // notified.
    liveDetailActivity.loginPromptPolicy = LiveLoginPromptPolicy(
        true,
        120000L,
        LiveLoginPromptCountScope.ROOM,
        true,
    )
    // The flag blocks a second prompt, and the job reference is cleared because this coroutine is
    // finishing.
    liveDetailActivity.loginPromptTriggered = true
    liveDetailActivity.loginPromptJob = null
    liveDetailActivity.onLoginPromptPolicyChanged()
    liveDetailActivity.refreshLoginState()
    liveDetailActivity.showLoginPrompt()
}
