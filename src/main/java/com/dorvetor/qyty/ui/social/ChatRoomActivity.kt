/*
 * Runs one group chat. On create it fetches the group for the title and requests to join; onJoined
 * then loads up to HISTORY_COUNT messages of history. The send button has the text checked through
 * checkGroupTextCoroutine with TextCheckCallback. sendCheckedText sends a checked text after a
 * wait and adds the sent message as a row. rows is the one list of shown messages: showHistory
 * replaces it, addRow appends to it, and every change gives the adapter a fresh copy.
 */
package com.dorvetor.qyty.ui.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.ImGroup
import com.dorvetor.qyty.data.PrivateChatLocalMessage
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.tybase.im.RongGroupManager
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.showToast
import com.drake.brv.utils.models
import com.hy.stvideo.R
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import unnamed.BooleanCallback
import unnamed.OneArgCallback
import unnamed.ChatRoomClickAction
import unnamed.CountdownViewModel
import unnamed.sendGroupTextDelayed
import unnamed.DispatchAction
import unnamed.DispatchLambda
import unnamed.GroupFetcher
import unnamed.SwitchLambda
import unnamed.TextCheckCallback
import unnamed.checkGroupTextCoroutine
import unnamed.groupJoinRequest

/**
 * A group chat room: the group's name, joining, the history, and sending a text once the server
 * has checked it.
 */
class ChatRoomActivity : AppCompatActivity() {
    /**
     * Set from the intent, and 0 when the extra is missing. toChatMessage compares it as text with
     * each message's target.
     */
    var groupId: Long = 0L
    lateinit var viewModel: CountdownViewModel
    private lateinit var rvMessages: RecyclerView
    /**
     * The shown rows; the adapter always receives a copy of this list.
     */
    private val rows = ArrayList<SocialChatMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room)
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
        viewModel = ViewModelProvider(this)[CountdownViewModel::class.java]
        val title = findViewById<TextView>(R.id.tvTitle)
        // loadingState is untyped; only an ImGroup value sets the title, and anything else is
        // ignored.
        viewModel.loadingState.observe(this) { (it as? ImGroup)?.let { group -> title.text = group.name } }
        findViewById<android.view.View>(R.id.ivBack).click { finish() }
        findViewById<android.view.View>(R.id.tvMembers).click { SwitchLambda(6, ChatRoomClickAction(this, 0)).invoke(it) }
        rvMessages = findViewById<RecyclerView>(R.id.rvMessages).apply { setupSocialChat() }
        val input = findViewById<EditText>(R.id.etMessage)
        findViewById<android.view.View>(R.id.btnSend).click {
            // Input that is blank after trimming is dropped. The field is cleared before the check
            // starts.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                input.setText("")
                viewModel.launch(false, DispatchLambda(3, TextCheckCallback(this@ChatRoomActivity))) { checkGroupTextCoroutine(text, TextCheckCallback(this@ChatRoomActivity)) }
            }
        }
        // Fetches the group; a failure is only logged.
        viewModel.launch(false, ::logFailure) { GroupFetcher(viewModel, groupId).fetch(this) }
        viewModel.launch(false, DispatchLambda(4, BooleanCallback(this@ChatRoomActivity, 0))) { groupJoinRequest(groupId, BooleanCallback(this@ChatRoomActivity, 0)) }
    }

    /** After the join: the history, or the failure. */
    fun onJoined(success: Boolean) {
        // Asks for HISTORY_COUNT (50) messages of history; the result goes to a DispatchAction
        // built with this activity and the same count.
        if (success) RongGroupManager.getGroupHistory(groupId, HISTORY_COUNT, DispatchAction(this, HISTORY_COUNT, 1))
        else showToast(getString(R.string.social_join_failed))
    }

    /** Sends a checked text after the wait; the sent message joins the rows. */
    fun sendCheckedText(text: String) {
        viewModel.launch(false, ::logFailure) {
            sendGroupTextDelayed(this@ChatRoomActivity, text, object : OneArgCallback {
                override fun invoke(p1: Any?): Any? {
                    // Anything that isn't a Message, null included, counts as a failed send. So
                    // does a Message from another conversation, since toChatMessage returns null
                    // for it.
                    val row = (p1 as? Message)?.let { toChatMessage(it) }
                    // The callback may arrive off the main thread, so the row or the toast is
                    // applied on it.
                    runOnUiThread { if (row != null) addRow(row) else showToast(getString(R.string.social_send_failed)) }
                    return Unit
                }
            })
        }
    }

    /** An IM message of this group as a row; null for any other message. */
    fun toChatMessage(message: Message): SocialChatMessage? {
        // targetId is a string in the IM model, so the Long id is compared as its decimal text:
        // group 12 matches only targetId "12".
        if (message.conversationType != Message.ConversationType.GROUP || message.targetId != groupId.toString()) return null
        // avatar and imageUrl are left empty, and every row built here is typed as text.
        return SocialChatMessage(
            sender = message.senderUserId, avatar = "", content = message.content,
            messageType = PrivateChatLocalMessage.TYPE_TEXT, imageUrl = "", sentTime = message.sentTime,
            targetId = message.targetId, isMine = message.senderUserId == RongIMClient.currentUserId,
        )
    }

    fun showHistory(list: List<SocialChatMessage>) {
        // The list is replaced wholesale. When called from addRow, the new list is built from rows
        // before the clear, so nothing is lost.
        rows.clear()
        rows.addAll(list)
        // A copy, so later changes to rows don't alter the adapter's list underneath it.
        rvMessages.models = ArrayList(rows)
        // Jumps to the newest row, the last one. An empty list skips the jump, since index -1 is
        // invalid.
        if (rows.isNotEmpty()) rvMessages.scrollToPosition(rows.size - 1)
    }

    /**
     * Rebuilds the whole list for one new row: 10 rows plus 1 gives 11 models and a scroll to
     * index 10.
     */
    private fun addRow(row: SocialChatMessage) = showHistory(rows + row)

    private fun logFailure(e: Throwable) {
        Log.w(TAG, "chat room $groupId: ${e.message}")
    }

    companion object {
        private const val TAG = "ChatRoom"
        const val DEFAULT_FLAG = 0
        const val HISTORY_COUNT = 50
        const val EXTRA_GROUP_ID = "groupId"

        fun intent(context: Context, groupId: Long): Intent =
            Intent(context, ChatRoomActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId)
    }
}
