/*
 * Binds a private chat's views to the controller's LiveData. The allow state drives a notice
 * label. A change to either the history or the local messages rebuilds the whole list from both
 * current values, with history rows first and then the local messages turned into rows by
 * localRows.
 */
package com.dorvetor.qyty.ui.social

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.PrivateChatAllow
import com.dorvetor.qyty.data.PrivateChatLocalMessage
import com.dorvetor.qyty.data.PrivateMessageItem
import com.dorvetor.qyty.data.SocialChatMessage
import com.drake.brv.utils.models
import com.hy.stvideo.R
import unnamed.PrivateChatController

/**
 * The private chat's views (layout_private_chat) over a [PrivateChatController]: the allow state,
 * and the history followed by the messages kept on the device ([localRows] makes their rows).
 */
class PrivateChatPanel(
    root: View,
    owner: LifecycleOwner,
    private val controller: PrivateChatController,
    private val localRows: (List<PrivateChatLocalMessage>) -> List<SocialChatMessage>,
) {
    private val rvMessages = root.findViewById<RecyclerView>(R.id.rvMessages).apply { setupSocialChat() }
    private val tvAllowState = root.findViewById<TextView>(R.id.tvAllowState)

    init {
        controller.allowState.observe(owner) { allow ->
            val state = allow as? PrivateChatAllow
            // The label is hidden when the state is null, is not a PrivateChatAllow, or allows
            // chatting, so it shows only on an explicit denial.
            tvAllowState.visibility = if (state == null || state.allow) View.GONE else View.VISIBLE
            // A missing or blank server message falls back to the not-allowed string.
            tvAllowState.text = state?.message?.ifBlank { null } ?: root.context.getString(R.string.social_private_not_allowed)
        }
        // Both observers call show, so either change re-renders the list with the other source's
        // current value.
        controller.historyState.observe(owner) { show() }
        controller.localState.observe(owner) { show() }
    }

    private fun show() {
        val history = controller.historyState.value.orEmpty().map(PrivateMessageItem::toChatRow)
        // Null values count as empty. For example, 3 history items plus 2 local messages give 5
        // rows, with the local ones last.
        rvMessages.models = history + localRows(controller.localState.value.orEmpty())
    }
}
