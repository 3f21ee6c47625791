package com.dorvetor.tybase.im

import android.content.Context
import io.rong.common.rlog.RLog
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The IM connection and the live rooms' chat-room messages. */
object RongChatRoomManager {
    var currentAppPackageName: String = ""
        private set
    private var initialized = false
    private var listenerRegistered = false
    private var connectedToken: String? = null
    private val _chatRoomMessages = MutableSharedFlow<Message>(extraBufferCapacity = 64)
    /** Chat-room messages as they arrive. */
    val chatRoomMessages: SharedFlow<Message> = _chatRoomMessages

    fun setCurrentAppPackageName(packageName: String) {
        currentAppPackageName = packageName
    }

    fun init(context: Context, appKey: String) {
        if (initialized) return
        RongIMClient.init(context.applicationContext, appKey)
        initialized = true
    }

    fun registerGlobalMessageListener() {
        if (listenerRegistered) return
        listenerRegistered = true
        RongIMClient.addOnReceiveMessageListener { message, _ ->
            message.conversationType == Message.ConversationType.CHATROOM && _chatRoomMessages.tryEmit(message)
        }
    }

    fun isConnectedWithToken(token: String): Boolean =
        token == connectedToken && RongIMClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatus.CONNECTED

    /** Connects with [token]; the token is remembered once the connection succeeds. */
    fun connect(token: String, callback: RongIMClient.ConnectCallback? = null) {
        RongIMClient.connect(token, object : RongIMClient.ConnectCallback {
            override fun onSuccess(userId: String) {
                connectedToken = token
                callback?.onSuccess(userId)
            }

            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                connectedToken = null
                callback?.onError(errorCode)
            }
        })
    }

    /** Sends [text] to the chat room [roomId]; [onResult] gets the sent message, or null when sending failed. */
    fun sendChatRoomText(roomId: String, text: String, onResult: (Message?) -> Unit) {
        RongIMClient.sendMessage(Message.ConversationType.CHATROOM, roomId, text, object : RongIMClient.SendMessageCallback {
            override fun onSuccess(message: Message) = onResult(message)

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode) = onResult(null)
        })
    }

    /** The end of a chat-room operation handed a result callback: a failure is logged. */
    fun onResult(success: Boolean) {
        if (!success) RLog.e("RongChatRoomManager", "chat room operation failed")
    }
}
