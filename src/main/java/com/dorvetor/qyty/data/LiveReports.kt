package com.dorvetor.qyty.data

import kotlinx.serialization.Serializable

/** A report of a live room, its anchor or one chat message (POST /api/live/chat/report). */
data class LiveContentReportRequest(
    val reportType: String,
    val chatroomId: String,
    val messageUid: String,
    val messageSentTime: Long,
    val senderId: String,
    val senderName: String,
    val contentSnapshot: String,
    val reason: String,
)

/** The end-of-live review (POST /api/live/feedback). */
data class LiveFeedbackSubmitRequest(
    val liveId: Int,
    val anchorScore: Int,
    val watchScore: Int,
    val anchorReasons: String,
    val watchReasons: String,
    val remark: String,
    val matchId: Int,
    val sport: String,
)

/** The key a live room's chat is encrypted with. */
@Serializable
data class LiveChatCryptoKey(val roomId: String = "", val key: String = "")

/** The server's answer to a watch heartbeat. */
@Serializable
data class LiveHeartbeatResult(val seconds: Int = 0)
