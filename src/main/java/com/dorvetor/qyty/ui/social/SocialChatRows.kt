/*
 * Sets up a RecyclerView to render SocialChatMessage rows and maps server history items into that
 * row type. Each row shows its sender and either the text or the image, never both.
 */
package com.dorvetor.qyty.ui.social

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.PrivateMessageItem
import com.dorvetor.qyty.data.SocialChatMessage
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.visibleOrGone
import com.drake.brv.utils.setup
import com.hy.stvideo.R

/** Shows [SocialChatMessage] rows in this list: sender, text, or the image. */
fun RecyclerView.setupSocialChat() = setup {
    // All chat messages share one item layout, whatever their kind.
    addType<SocialChatMessage>(R.layout.item_social_chat_message)
    onBind {
        val m = getModel<SocialChatMessage>()
        itemView.findViewById<TextView>(R.id.tvChatSender).text = m.sender
        // The text view is hidden for image messages and the image view for the rest.
        itemView.findViewById<TextView>(R.id.tvChatContent).apply { text = m.content; visibleOrGone(!m.isImage) }
        itemView.findViewById<ImageView>(R.id.ivChatImage).apply {
            visibleOrGone(m.isImage)
            // An image URL starting with "file:" (in any case) loads unchanged. Others go through
            // UrlUtils.fullUrl, so "a/b.png" becomes the host plus "/a/b.png".
            if (m.isImage) loadImg(if (m.imageUrl.startsWith("file:", true)) m.imageUrl else UrlUtils.fullUrl(m.imageUrl))
        }
    }
}

/** A server history item as a chat row. */
fun PrivateMessageItem.toChatRow() = SocialChatMessage(
    sender = nickname, senderId = fromUid, avatar = avatar, content = content, messageType = messageType,
    imageUrl = imageUrl, sentTime = sentTime, messageId = id, isMine = isMine,
)
