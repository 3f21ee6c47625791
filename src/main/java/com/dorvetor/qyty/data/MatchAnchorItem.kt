package com.dorvetor.qyty.data

/** An anchor streaming a match, as the match's anchor tab lists it. */
data class MatchAnchorItem(
    val liveId: Int = 0,
    val uid: Int = 0,
    val name: String = "",
    val avatar: String = "",
    val title: String = "",
    val cover: String = "",
    val isLive: Boolean = false,
    val viewerCount: Int = 0,
    val followerCount: Int = 0,
)
