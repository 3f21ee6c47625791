package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** An entry of the message summary page: a conversation, its last message and unread count. */
@Serializable
data class ImMessageSummary(
    val type: String = "",
    val targetId: String = "",
    val name: String = "",
    val lastMessage: String = "",
    val unreadCount: Int = 0,
)
