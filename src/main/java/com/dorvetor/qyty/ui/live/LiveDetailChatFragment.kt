package com.dorvetor.qyty.ui.live

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import androidx.lifecycle.lifecycleScope
import com.dorvetor.qyty.databinding.FragmentLiveDetailChatBinding
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.im.RongChatRoomManager
import com.dorvetor.tybase.model.LiveChatMessage
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch
import unnamed.DispatchLambda
import unnamed.LevelBadgeStyle
import unnamed.LinkMatchResult
import unnamed.LinkSpanRange
import unnamed.LinkTextParser
import unnamed.LiveViewModel

/**
 * The live room's chat tab: the room's chat-room messages and the room's own lines (system
 * notices, the viewer's comments), newest last.
 */
class LiveDetailChatFragment : ShyBaseFragment<FragmentLiveDetailChatBinding, LiveViewModel>() {
    /** The rows, kept while the tab has no view. */
    val messages = ArrayList<LiveChatMessage>()
    private var adapter: BindingAdapter? = null

    /** A link match's span and https url (DispatchLambda case 1). */
    private val linkRange: (Any?) -> Any? = DispatchLambda(1, LinkTextParser)

    private val roomId: String get() = arguments?.getString(ARG_CHATROOM_ID).orEmpty()

    override fun initView(binding: FragmentLiveDetailChatBinding) {
        adapter = binding.recyclerView.setup {
            addType<LiveChatMessage>(R.layout.item_live_chat_message)
            onBind { DispatchLambda(0, this@LiveDetailChatFragment).invoke(this) }
        }
        showMessages()
    }

    override fun initObserve() {
        viewLifecycleOwner.lifecycleScope.launch {
            RongChatRoomManager.chatRoomMessages.collect { m -> if (m.targetId == roomId) addMessage(m.toLiveChatMessage()) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    fun addMessage(message: LiveChatMessage) {
        messages += message
        showMessages()
    }

    private fun showMessages() {
        val adapter = adapter ?: return
        adapter.models = messages.toList()
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(messages.size - 1)
    }

    /** Makes each web link in [sb] from [start] on a tappable link (its range and https url from [linkRange]). */
    fun applyLinkSpans(sb: SpannableStringBuilder, start: Int) {
        val matcher = LinkTextParser.pattern.matcher(sb)
        var from = start
        while (from < sb.length && matcher.find(from)) {
            from = matcher.end()
            val range = linkRange(LinkMatchResult(matcher, matcher.group())) as LinkSpanRange? ?: continue
            sb.setSpan(URLSpan(range.url), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        const val ARG_CHATROOM_ID = "arg_chatroom_id"

        /** The number in a sender's level text ("Lv.12" gives 12). */
        val levelPattern = Regex("\\d+")

        /** Badge colours for levels 1-10, 11-20, 21-30, 31-40 and above 40. */
        val levelBadgeStyles = listOf(
            LevelBadgeStyle(0xFFFFFFFF.toInt(), R.color.live_level_1_start, R.color.live_level_1_end),
            LevelBadgeStyle(0xFFFFFFFF.toInt(), R.color.live_level_2_start, R.color.live_level_2_end),
            LevelBadgeStyle(0xFFFFFFFF.toInt(), R.color.live_level_3_start, R.color.live_level_3_end),
            LevelBadgeStyle(0xFFFFFFFF.toInt(), R.color.live_level_4_start, R.color.live_level_4_end),
            LevelBadgeStyle(0xFFFFFFFF.toInt(), R.color.live_level_5_start, R.color.live_level_5_end),
        )

        /** Appends "[text] " with [text] in [color]. */
        fun appendRoleTag(sb: SpannableStringBuilder, text: String, color: Int) {
            val start = sb.length
            sb.append(text)
            sb.setSpan(ForegroundColorSpan(color), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(" ")
        }

        private fun Message.toLiveChatMessage() =
            LiveChatMessage(senderUserId, content, senderId = senderUserId, sentTime = sentTime, uid = "$targetId:$senderUserId:$sentTime")
    }
}
