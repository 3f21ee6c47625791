package com.dorvetor.tybase.model

/** One row of a live room's chat: a user's message (with level and role) or a system line. */
data class LiveChatMessage(
    val name: String,
    val content: String,
    val level: String = "",
    val role: ChatRole = ChatRole.USER,
    val isSystem: Boolean = false,
    val isNotice: Boolean = false,
    val senderId: String = "",
    val sentTime: Long = 0L,
    val uid: String = "",
)

/** A chat sender's role; admins and the anchor are privileged. */
enum class ChatRole {
    USER, ADMIN, ANCHOR;

    val isPrivileged: Boolean get() = this != USER
}
