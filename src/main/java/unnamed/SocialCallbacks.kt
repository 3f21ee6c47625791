/*
 * The social screens' callbacks and small pieces: each takes its screen and a kind, like the
 * app's other kind-switched callbacks.
 */
package unnamed

import android.content.Intent
import android.util.Log
import com.dorvetor.qyty.data.ImGroupMember
import com.dorvetor.qyty.data.PrivateChatAllow
import com.dorvetor.qyty.data.PrivateChatCryptoKey
import com.dorvetor.qyty.data.PrivateChatLocalMessage
import com.dorvetor.qyty.data.PrivateChatLocalMessageStore
import com.dorvetor.qyty.data.PrivateMessageItem
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.qyty.data.TextCheckResult
import com.dorvetor.qyty.ui.social.ChatActivity
import com.dorvetor.qyty.ui.social.ChatRoomActivity
import com.dorvetor.qyty.ui.social.GroupMemberListActivity
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.utils.showToast
import com.dorvetor.tybase.vm.BaseViewModel
import com.dorvetor.qyty.api.HostManager

/** Hands what it gets to [callback]: kind 2 a group send's result, kind 3 a delayed request's failure. */
class FunctionAdapter(val kind: Int, val callback: OneArgCallback) : OneArgCallback {
    override fun invoke(p1: Any?): Any? = callback(p1)
}

/** A countdown's settings, kept to restart it. */
class RetryState(val delay: Long, val count: Int)

/** A failed wait of [CountdownViewModel] (kind 0 the one-off wait, 1 the countdown) goes to messageState. */
class CountdownCallback(private val viewModel: CountdownViewModel, private val kind: Int) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        if (kind == 1) viewModel.job = null
        viewModel.messageState.setValue((p1 as Throwable).message.orEmpty())
        return Unit
    }
}

/** The chat room's text check result: a passed text is sent after the wait, a rejected one is shown. */
class TextCheckCallback(private val activity: ChatRoomActivity) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        val result = p1 as TextCheckResult
        if (result.status == 0) {
            showToast(result.message)
        } else {
            activity.sendCheckedText(result.text)
        }
        return Unit
    }
}

/** A yes/no result: kind 0 the chat room's join, kind 1 a private chat image's send. */
class BooleanCallback(private val target: Any, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        when (kind) {
            0 -> (target as ChatRoomActivity).onJoined(success)
            else -> if (!success) showToast(com.drake.net.NetConfig.app.getString(com.hy.stvideo.R.string.social_send_failed))
        }
    }
}

/** A click in the chat room: kind 0 opens the member list. */
class ChatRoomClickAction(private val activity: ChatRoomActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            activity.startActivity(Intent(activity, GroupMemberListActivity::class.java).putExtra(GroupMemberListActivity.EXTRA_GROUP_ID, activity.groupId))
        }
    }
}

/** A message recall's result. */
fun interface RecallResultCallback {
    fun invoke(success: Boolean, message: String)
}

/** Puts a list on a chat screen on the UI thread: kind 1 the chat room's history. */
class UiUpdateTask(private val list: List<*>, private val activity: ChatRoomActivity, private val count: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) activity.showHistory(list.filterIsInstance<SocialChatMessage>())
    }
}

object ModelStringBuilder {
    /** An empty list sized for [source]'s items. */
    @JvmStatic
    fun arrayListFor(source: List<*>): ArrayList<Any?> = ArrayList(source.size)
}

/** Maps each item with [mapper]. */
fun transformList(items: List<*>, mapper: (Any?) -> Any?): List<Any?> = items.map(mapper)

/** A group member as a row of the member list (the member itself). */
class GroupMemberMapper(private val kind: Int, private val activity: GroupMemberListActivity) : OneArgCallback {
    override fun invoke(p1: Any?): Any? = p1 as ImGroupMember
}

/** A member row's click: opens the private chat with the member. */
class ClickHandler(private val member: ImGroupMember, private val activity: GroupMemberListActivity, private val kind: Int) : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        activity.startActivity(ChatActivity.intent(activity, member.uid, member.nickname))
        return Unit
    }
}

fun String?.isBlankText(): Boolean = isNullOrBlank()

/** Whether a user is signed in. */
object LoginChecker {
    fun isLoggedIn(): Boolean = UserCache.hasToken
}

/** Fetches the signed-in user's IM token into [imToken]. */
class ImTokenLoader : BaseViewModel() {
    val imToken = ObservableValue<String>()
}

/**
 * One private chat with [toUid]: whether the user may write (allowState), the chat key, the
 * history with the messages kept on the device, and image sending.
 */
class PrivateChatController : BaseViewModel() {
    var toUid: Long = 0L
    val allowState = ObservableValue<Any?>()
    val keyState = ObservableValue<PrivateChatCryptoKey?>()
    val historyState = ObservableValue<List<PrivateMessageItem>>()
    val localState = ObservableValue<List<PrivateChatLocalMessage>>()

    /** Loads the allow state, the key and the history of the chat with [uid]. */
    fun open(uid: Long) {
        toUid = uid
        localState.setValue(PrivateChatLocalMessageStore.load(uid))
        launch(false, { Log.w(TAG, "allow failed: ${it.message}") }) { requestPrivateAllow(uid, this) }
        launch(false, { Log.w(TAG, "key failed: ${it.message}") }) {
            keyState.setValue(PrivateChatKeyFetcher(MiscHelpers.concatThree(HostManager.getAuthenticatedHostOrCurrent(), "/api/social", "/private/key"), null, toUidBlock(uid)).fetch(this))
        }
        launch(false, { Log.w(TAG, "history failed: ${it.message}") }) {
            historyState.setValue(requestPrivateMessagesCoroutine(MiscHelpers.concatThree(HostManager.getAuthenticatedHostOrCurrent(), "/api/social", "/private/messages"), null, toUidBlock(uid)).orEmpty())
        }
    }

    /** Keeps the image as a local row at once, then posts it; a failed post drops the row. Refused while not allowed. */
    fun sendImage(imageUrl: String, onResult: (Boolean) -> Unit, onError: (Throwable) -> Any?) {
        (allowState.value as? PrivateChatAllow)?.takeIf { !it.allow }?.let { showToast(it.message.ifBlank { com.drake.net.NetConfig.app.getString(com.hy.stvideo.R.string.social_private_not_allowed) }); return }
        val message = PrivateChatLocalMessage(sender = "", messageType = PrivateChatLocalMessage.TYPE_IMAGE, imageUrl = imageUrl, sentTime = System.currentTimeMillis())
        PrivateChatLocalMessageStore.add(toUid, message)
        localState.setValue(PrivateChatLocalMessageStore.load(toUid))
        launch(false, { PrivateChatLocalMessageStore.remove(toUid, message); localState.setValue(PrivateChatLocalMessageStore.load(toUid)); onError(it) }) { sendImageJob(toUid, onResult, imageUrl) }
    }

    companion object {
        private const val TAG = "PrivateChat"
    }
}
