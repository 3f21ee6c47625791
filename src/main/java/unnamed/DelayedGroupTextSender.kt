/*
 * Waits 600 ms, then sends the text to the activity's group, wrapping onResult in a
 * FunctionAdapter.
 */
package unnamed

import com.dorvetor.qyty.ui.social.ChatRoomActivity
import com.dorvetor.tybase.im.RongGroupManager
import kotlinx.coroutines.delay

suspend fun sendGroupTextDelayed(
    activity: ChatRoomActivity,
    text: String,
    onResult: OneArgCallback,
) {
    delay(600)
    RongGroupManager.sendGroupText(activity.groupId, text, FunctionAdapter(2, onResult))
}
