package com.dorvetor.qyty.data

/**
 * One row of a social chat (group chat room or private chat), built from an IM message, a server
 * history item or a message kept on the device.
 */
data class SocialChatMessage(
    val sender: String,
    val senderId: Long = 0L,
    val avatar: String,
    val content: String,
    val messageType: String,
    val imageUrl: String,
    val sentTime: Long,
    val senderRole: String? = null,
    val targetId: String? = null,
    val messageUid: String? = null,
    val localPath: String? = null,
    val extra: String? = null,
    val messageId: Long = 0L,
    val isMine: Boolean = false,
    val isRecalled: Boolean = false,
    val tag: Any? = null,
) {
    val isImage: Boolean get() = messageType == PrivateChatLocalMessage.TYPE_IMAGE
}
