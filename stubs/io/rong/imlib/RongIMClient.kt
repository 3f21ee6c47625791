/*
 * Stand-in for the RongCloud IM SDK (not served by any registry): the members the app calls.
 * RongCloud's servers can't be had, so this client is a plain in-process one: connect succeeds
 * for any non-blank token (the token is taken as the user id); with no server no message
 * arrives, so receive listeners are not kept. A message sent while connected is kept as its
 * conversation's history (in this process only).
 */
package io.rong.imlib

import android.content.Context
import io.rong.imlib.model.Message

class RongIMClient private constructor() {
    enum class ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT }

    enum class ConnectionStatus { CONNECTED, UNCONNECTED }

    /** The client's error codes; [valueOf] maps a numeric value (an unknown one gives UNKNOWN). */
    enum class ErrorCode(val value: Int) {
        UNKNOWN(-1),
        RC_NET_UNAVAILABLE(30002);

        companion object {
            @JvmStatic
            fun valueOf(value: Int): ErrorCode = entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    abstract class OperationCallback {
        abstract fun onError(errorCode: ErrorCode)
    }

    abstract class ResultCallback<T> {
        abstract fun onError(errorCode: ErrorCode)
        open fun onSuccess(t: T) {}
    }

    interface SendMessageCallback {
        fun onSuccess(message: Message)
        fun onError(message: Message?, errorCode: ErrorCode)
    }

    interface ConnectCallback {
        fun onSuccess(userId: String)
        fun onError(errorCode: ConnectionErrorCode)
    }

    fun interface OnReceiveMessageListener {
        fun onReceived(message: Message, left: Int): Boolean
    }

    companion object {
        private var appKey: String? = null
        private val history = java.util.concurrent.ConcurrentHashMap<String, MutableList<Message>>()

        var currentUserId: String? = null
            private set

        fun init(context: Context, appKey: String) {
            this.appKey = appKey
        }

        fun connect(token: String, callback: ConnectCallback?) {
            when {
                appKey == null || token.isBlank() -> callback?.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)
                else -> {
                    currentUserId = token
                    callback?.onSuccess(token)
                }
            }
        }

        fun getCurrentConnectionStatus(): ConnectionStatus =
            if (currentUserId != null) ConnectionStatus.CONNECTED else ConnectionStatus.UNCONNECTED

        fun addOnReceiveMessageListener(listener: OnReceiveMessageListener) {}

        /** Sends [content] to the conversation; fails when no user is connected. */
        fun sendMessage(type: Message.ConversationType, targetId: String, content: String, callback: SendMessageCallback?) {
            val sender = currentUserId
            if (sender == null) {
                callback?.onError(null, ErrorCode.RC_NET_UNAVAILABLE)
                return
            }
            val message = Message(type, targetId, sender, content)
            synchronized(history) { history.getOrPut("$type:$targetId") { ArrayList() }.add(message) }
            callback?.onSuccess(message)
        }

        /** The conversation's last [count] messages sent in this process, oldest first. */
        fun getHistoryMessages(type: Message.ConversationType, targetId: String, count: Int, callback: ResultCallback<List<Message>>) {
            callback.onSuccess(synchronized(history) { history["$type:$targetId"].orEmpty().takeLast(count) })
        }
    }
}
