/*
 * Shows a guest-entered message after each delay until the coroutine is cancelled or the activity
 * is finishing or destroyed.
 */
package unnamed

import com.hy.stvideo.R
import com.dorvetor.qyty.ui.live.LiveDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.liveGuestEntryLoop(activity: LiveDetailActivity) {
    delay(LiveDetailActivity.delayFor(activity))
    while (isActive && !activity.isFinishing && !activity.isDestroyed) {
        activity.showMessage(activity.getString(R.string.live_guest_name) + " 进入了直播间")
        delay(LiveDetailActivity.delayFor(activity))
    }
}
