package com.dorvetor.tybase.im

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import java.util.concurrent.ConcurrentHashMap

/** Group and private IM messages: hands each private message to the listeners registered by tag. */
object RongGroupManager {
    /** Who private messages come from: app name, channel, package and version. */
    var privateMessageSource: List<String> = emptyList()
        private set
    private var listenerRegistered = false
    private val privateListeners = ConcurrentHashMap<String, (Any?) -> Any?>()

    fun setPrivateMessageSource(appName: String, channel: String, packageName: String, version: String) {
        privateMessageSource = listOf(appName, channel, packageName, version)
    }

    fun registerGlobalMessageListener() {
        if (listenerRegistered) return
        listenerRegistered = true
        RongIMClient.addOnReceiveMessageListener { message, _ ->
            if (message.conversationType != Message.ConversationType.PRIVATE) return@addOnReceiveMessageListener false
            privateListeners.values.forEach { it(message) }
            true
        }
    }

    /** A listener under [tag] replaces the one registered before under the same tag. */
    fun registerPrivateMessageListener(tag: String, listener: (Any?) -> Any?) {
        privateListeners[tag] = listener
    }

    /** Sends [text] to group [groupId]; [callback] gets the sent message, or null when the send fails. */
    fun sendGroupText(groupId: Long, text: String, callback: (Any?) -> Any?) {
        RongIMClient.sendMessage(Message.ConversationType.GROUP, groupId.toString(), text, object : RongIMClient.SendMessageCallback {
            override fun onSuccess(message: Message) { callback(message) }
            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode) { callback(null) }
        })
    }

    /** The last [count] messages of group [groupId], oldest first, to [callback]. */
    fun getGroupHistory(groupId: Long, count: Int, callback: (Any?) -> Any?) {
        RongIMClient.getHistoryMessages(Message.ConversationType.GROUP, groupId.toString(), count, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(t: List<Message>) { callback(t) }
            override fun onError(errorCode: RongIMClient.ErrorCode) { callback(emptyList<Message>()) }
        })
    }
}
