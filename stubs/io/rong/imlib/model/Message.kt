/* Stand-in for the RongCloud IM SDK's message (see RongIMClient.kt). */
package io.rong.imlib.model

class Message(
    val conversationType: ConversationType,
    val targetId: String,
    val senderUserId: String,
    val content: String,
    val sentTime: Long = System.currentTimeMillis(),
) {
    enum class ConversationType { PRIVATE, GROUP, CHATROOM }
}
