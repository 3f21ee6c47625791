package com.dorvetor.qyty.data

import com.dorvetor.tybase.utils.MMKVUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import unnamed.BindingDispatcher

/** The key of a private chat. */
@Serializable
data class PrivateChatCryptoKey(val key: String = "")

/** Whether the user may write privately to the other user; [message] tells why not. */
@Serializable
data class PrivateChatAllow(val allow: Boolean = false, val message: String = "")

/** One message of the private chat history the server keeps. */
@Serializable
data class PrivateMessageItem(
    val id: Long = 0L,
    val fromUid: Long = 0L,
    val nickname: String = "",
    val avatar: String = "",
    val content: String = "",
    val messageType: String = PrivateChatLocalMessage.TYPE_TEXT,
    val imageUrl: String = "",
    val sentTime: Long = 0L,
    val isMine: Boolean = false,
)

/** A private chat message kept on the device (e.g. an image being sent). */
@Serializable
data class PrivateChatLocalMessage(
    val sender: String = "",
    val avatar: String = "",
    val content: String = "",
    val messageType: String = TYPE_TEXT,
    val imageUrl: String = "",
    val sentTime: Long = 0L,
    val isMine: Boolean = true,
) {
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
    }
}

/** The device's private chat messages, one JSON list per other user. */
object PrivateChatLocalMessageStore {
    private val json = Json { BindingDispatcher(2).invoke(this) }
    private val serializer = ListSerializer(PrivateChatLocalMessage.serializer())

    fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.explicitNulls = false
    }

    fun load(toUid: Long): List<PrivateChatLocalMessage> =
        runCatching { json.decodeFromString(serializer, MMKVUtil.getString(key(toUid), "").orEmpty()) }.getOrDefault(emptyList())

    fun add(toUid: Long, message: PrivateChatLocalMessage) {
        MMKVUtil.putString(key(toUid), json.encodeToString(serializer, load(toUid) + message))
    }

    fun remove(toUid: Long, message: PrivateChatLocalMessage) {
        MMKVUtil.putString(key(toUid), json.encodeToString(serializer, load(toUid) - message))
    }

    private fun key(toUid: Long) = "private_chat_local_$toUid"
}
