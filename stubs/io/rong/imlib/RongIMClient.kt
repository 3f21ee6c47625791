/*
 * Stand-in for the RongCloud IM SDK (not served by any registry): the members the app calls.
 * RongCloud's servers can't be had, so this client is a plain in-process one: connect succeeds
 * for any non-blank token (the token is taken as the user id); listeners are kept, but with no
 * server no message arrives, and a message sent to a chat room reaches no one else.
 */
package io.rong.imlib

import android.content.Context
import io.rong.imlib.model.Message
import java.util.concurrent.CopyOnWriteArrayList

class RongIMClient private constructor() {
    enum class ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST }

    enum class ConnectionStatus { CONNECTED, CONNECTING, UNCONNECTED }

    /** The client's error codes; [valueOf] maps a numeric value (an unknown one gives UNKNOWN). */
    enum class ErrorCode(val value: Int) {
        UNKNOWN(-1);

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

        open fun onSuccess(result: T) {}
    }

    interface ConnectCallback {
        fun onSuccess(userId: String)
        fun onError(errorCode: ConnectionErrorCode)
    }

    fun interface OnReceiveMessageListener {
        fun onReceived(message: Message, left: Int): Boolean
    }

    companion object {
        private val listeners = CopyOnWriteArrayList<OnReceiveMessageListener>()
        private var appKey: String? = null

        @JvmStatic
        var currentUserId: String? = null
            private set

        @JvmStatic
        val instance: RongIMClient by lazy { RongIMClient() }

        @JvmStatic
        fun init(context: Context, appKey: String) {
            this.appKey = appKey
        }

        @JvmStatic
        fun connect(token: String, callback: ConnectCallback?) {
            when {
                appKey == null || token.isBlank() -> callback?.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)
                else -> {
                    currentUserId = token
                    callback?.onSuccess(token)
                }
            }
        }

        @JvmStatic
        fun getCurrentConnectionStatus(): ConnectionStatus =
            if (currentUserId != null) ConnectionStatus.CONNECTED else ConnectionStatus.UNCONNECTED

        /**
         * Sends [content] to the chat room [targetId] as the connected user. With no server the
         * message is accepted at once and reaches no other member; unconnected, it fails.
         */
        @JvmStatic
        fun sendChatRoomMessage(targetId: String, content: String, callback: ResultCallback<Message>) {
            val user = currentUserId ?: return callback.onError(ErrorCode.UNKNOWN)
            callback.onSuccess(Message(Message.ConversationType.CHATROOM, targetId, user, content))
        }

        @JvmStatic
        fun addOnReceiveMessageListener(listener: OnReceiveMessageListener) {
            listeners.add(listener)
        }
    }
}
