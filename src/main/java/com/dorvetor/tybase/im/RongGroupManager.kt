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
}
